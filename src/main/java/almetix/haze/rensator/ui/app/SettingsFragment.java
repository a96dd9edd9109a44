package almetix.haze.rensator.ui.app;

import kotlin.collections.CollectionsKt;

import kotlin.collections.ArraysKt;

import androidx.viewbinding.ViewBindings;

import listeners.LanguageWatcher;

import prefs.PrefsHelper;

import listeners.ThemeToggleListener;



import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Objects;

import app.compat.SettingsBinding;

/**
 * Screen for the theme and language settings. The theme is stored under "themePref" as "light",
 * "dark" or "default".
 */
public final class SettingsFragment extends Fragment {
    public SettingsBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same lookup chain as the other screens. The first absent view ends it, and that view's
        // id is reported.
        View inflate = getLayoutInflater().inflate(2131558475, container, false);
        int missingId = 2131361953;
        Button button = (Button) ViewBindings.findChildViewById(inflate, 2131361953);
        if (button != null) {
            missingId = 2131361955;
            Button button2 = (Button) ViewBindings.findChildViewById(inflate, 2131361955);
            if (button2 != null) {
                missingId = 2131361959;
                Button button3 = (Button) ViewBindings.findChildViewById(inflate, 2131361959);
                if (button3 != null) {
                    missingId = 2131362188;
                    // These views only have to exist. They are not stored in the binding.
                    if (((TextInputLayout) ViewBindings.findChildViewById(inflate, 2131362188)) != null) {
                        missingId = 2131362274;
                        if (((HorizontalScrollView) ViewBindings.findChildViewById(inflate, 2131362274)) != null) {
                            missingId = 2131362293;
                            if (((ImageView) ViewBindings.findChildViewById(inflate, 2131362293)) != null) {
                                missingId = 2131362294;
                                if (((ImageView) ViewBindings.findChildViewById(inflate, 2131362294)) != null) {
                                    missingId = 2131362840;
                                    AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, 2131362840);
                                    if (autoCompleteTextView != null) {
                                        missingId = 2131362821;
                                        if (((TextView) ViewBindings.findChildViewById(inflate, 2131362821)) != null) {
                                            missingId = 2131362822;
                                            if (((TextView) ViewBindings.findChildViewById(inflate, 2131362822)) != null) {
                                                missingId = 2131362827;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362827);
                                                if (textView != null) {
                                                    missingId = 2131362880;
                                                    MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(inflate, 2131362880);
                                                    if (materialButtonToggleGroup != null) {
                                                        // Only the views used later are copied into the
                                                        // binding, and the root must be a ScrollView.
                                                        ScrollView root = (ScrollView) inflate;
                                                        SettingsBinding settingsBinding = new SettingsBinding();
                                                        settingsBinding.root = root;
                                                        settingsBinding.darkButton = button;
                                                        settingsBinding.defaultButton = button2;
                                                        settingsBinding.lightButton = button3;
                                                        settingsBinding.languageDropdown = autoCompleteTextView;
                                                        settingsBinding.translationNote = textView;
                                                        settingsBinding.themeToggleGroup = materialButtonToggleGroup;
                                                        this.binding = settingsBinding;
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a required view was missing, with missingId set to that view.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        SettingsBinding binding = this.binding;
        super.onViewCreated(view, savedInstanceState);
        String string = PrefsHelper.getDefaultPreferences(requireActivity()).getString("themePref", "default");
        // Objects.equals tolerates a null preference. Any value other than "light" or "dark"
        // selects the default button.
        if (Objects.equals(string, "light")) {
            ((MaterialButtonToggleGroup) binding.themeToggleGroup).check(((Button) binding.lightButton).getId());
        } else if (Objects.equals(string, "dark")) {
            ((MaterialButtonToggleGroup) binding.themeToggleGroup).check(((Button) binding.darkButton).getId());
        } else {
            ((MaterialButtonToggleGroup) binding.themeToggleGroup).check(((Button) binding.defaultButton).getId());
        }
        ((MaterialButtonToggleGroup) binding.themeToggleGroup).addOnButtonCheckedListener(new ThemeToggleListener(0, binding, this));
        // From API 24 the configuration holds a locale list, and its primary entry is used. Older
        // versions expose a single locale.
        final Object language = Build.VERSION.SDK_INT >= 24 ? getResources().getConfiguration().getLocales().get(0).getLanguage() : getResources().getConfiguration().locale.getLanguage();
        // languageNames and languageCodes are parallel. Index i of one must match index i of the
        // other, so both lists must change together.
        List languageNames = ArraysKt.asList(new String[]{"English (EN-US)", "Español (ES-SP)", "Português (PT-BR)", "Italiano (IT-IT)", "Bahasa Indonesia (ID-ID)"});
        final List languageCodes = ArraysKt.asList(new String[]{"en", "es", "pt", "it", "in"});
        // Languages in this list show the translation note. Here that is only "in".
        final List noticeLanguages = CollectionsKt.listOf("in");
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, languageNames);
        // An unknown device language gives -1, which becomes null and falls back to index 0,
        // English. For example, "fr" shows "English (EN-US)".
        int indexOf = languageCodes.indexOf(language);
        // -1 is mapped to null so that the fallback to index 0 is made explicitly on the next
        // line.
        Integer index = indexOf >= 0 ? Integer.valueOf(indexOf) : null;
        ((AutoCompleteTextView) binding.languageDropdown).setText((CharSequence) languageNames.get(index != null ? index.intValue() : 0));
        ((TextView) binding.translationNote).setVisibility(!noticeLanguages.contains(language.toString()) ? 8 : 0);
        // The initial text is set before the watcher is added, so that setting it does not reach
        // LanguageWatcher.
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) binding.languageDropdown;
        autoCompleteTextView.setAdapter(arrayAdapter);
        autoCompleteTextView.addTextChangedListener(new LanguageWatcher(languageCodes, languageNames, this, binding, noticeLanguages));
    }

}
