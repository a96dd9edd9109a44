/*
 * A plain holder of view references with no logic. Every field stays null until the code that
 * inflates the layout assigns it, so it must not be read before then.
 */
package app.compat;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The settings screen's views that it uses after inflation (layout fragment_settings): the theme
 * toggle group and its three buttons, the language dropdown and the translation note.
 */
public final class SettingsBinding {
    public ScrollView root;
    public Button darkButton;
    public Button defaultButton;
    public Button lightButton;
    public AutoCompleteTextView languageDropdown;
    public TextView translationNote;
    public MaterialButtonToggleGroup themeToggleGroup;
}
