/*
 * Builds the settings screen with a theme toggle and a language picker. onCreateView inflates
 * fragment_settings, checks each required child view and fills a SettingsBinding field by field.
 * onViewCreated reads that binding and preselects the toggle from the stored "themePref" value and
 * the dropdown from the device language. Only after that does it attach ThemeToggleListener and
 * LanguageWatcher, so the initial state is set without notifying them. The language names and
 * codes handed to LanguageWatcher must stay index-aligned.
 */
package almetix.haze.rensator.ui.app;

import almetix.haze.rensator.R;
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

public final class SettingsFragment extends Fragment {
    public SettingsBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = getLayoutInflater().inflate(R.layout.fragment_settings, container, false);
        // missingId always holds the ID being looked up, so the exception below names whichever
        // view was absent first.
        int missingId = R.id.btn_dark;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.btn_dark);
        if (button != null) {
            missingId = R.id.btn_default;
            Button button2 = (Button) ViewBindings.findChildViewById(inflate, R.id.btn_default);
            if (button2 != null) {
                missingId = R.id.btn_light;
                Button button3 = (Button) ViewBindings.findChildViewById(inflate, R.id.btn_light);
                if (button3 != null) {
                    missingId = R.id.dropdown_language;
                    // These six views are checked only for presence; the dropdown layout, scroll
                    // view, icons and two labels are not stored in the binding.
                    if (((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.dropdown_language)) != null) {
                        missingId = R.id.horizontal_scroll;
                        if (((HorizontalScrollView) ViewBindings.findChildViewById(inflate, R.id.horizontal_scroll)) != null) {
                            missingId = R.id.image_icon_language;
                            if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.image_icon_language)) != null) {
                                missingId = R.id.image_icon_theme;
                                if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.image_icon_theme)) != null) {
                                    missingId = R.id.text_language;
                                    AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(inflate, R.id.text_language);
                                    if (autoCompleteTextView != null) {
                                        missingId = R.id.textView26;
                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView26)) != null) {
                                            missingId = R.id.textView27;
                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView27)) != null) {
                                                missingId = R.id.textViewTranslationNote;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.textViewTranslationNote);
                                                if (textView != null) {
                                                    missingId = R.id.toggle_theme_group;
                                                    MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(inflate, R.id.toggle_theme_group);
                                                    if (materialButtonToggleGroup != null) {
                                                        // The layout root must be a ScrollView; any other
                                                        // type throws ClassCastException.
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
        // Reached only when a lookup returned null; the message ends with the resource name of
        // missingId, such as ":id/toggle_theme_group" when the toggle group is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        SettingsBinding binding = this.binding;
        super.onViewCreated(view, savedInstanceState);
        String string = PrefsHelper.getDefaultPreferences(requireActivity()).getString("themePref", "default");
        // Objects.equals tolerates a null preference; any value other than "light" or "dark",
        // including "default" or an unknown string, selects the default button.
        if (Objects.equals(string, "light")) {
            binding.themeToggleGroup.check(binding.lightButton.getId());
        } else if (Objects.equals(string, "dark")) {
            binding.themeToggleGroup.check(binding.darkButton.getId());
        } else {
            binding.themeToggleGroup.check(binding.defaultButton.getId());
        }
        // Added after the check above, so the initial selection does not reach
        // ThemeToggleListener; only later changes do.
        binding.themeToggleGroup.addOnButtonCheckedListener(new ThemeToggleListener(0, binding, this));
        // On API 24 and up this reads the first locale of the configuration's LocaleList; older
        // versions read the single locale field. The result is a lowercase language code String
        // held as Object.
        final Object language = Build.VERSION.SDK_INT >= 24 ? getResources().getConfiguration().getLocales().get(0).getLanguage() : getResources().getConfiguration().locale.getLanguage();
        // languageNames and languageCodes are parallel: index i in one matches index i in the
        // other, so "pt" at index 2 pairs with "Português (PT-BR)".
        List languageNames = ArraysKt.asList(new String[]{"English (EN-US)", "Español (ES-SP)", "Português (PT-BR)", "Italiano (IT-IT)", "Bahasa Indonesia (ID-ID)"});
        final List languageCodes = ArraysKt.asList(new String[]{"en", "es", "pt", "it", "in"});
        // Languages whose selection shows the translation note; only "in" is listed.
        final List noticeLanguages = CollectionsKt.listOf("in");
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, languageNames);
        // Matching is by String equals on the code. A device language of "it" gives index 3, and
        // the dropdown shows "Italiano (IT-IT)"; "fr" gives -1, index becomes null and the first
        // entry, "English (EN-US)", is shown.
        int indexOf = languageCodes.indexOf(language);
        Integer index = indexOf >= 0 ? Integer.valueOf(indexOf) : null;
        binding.languageDropdown.setText((CharSequence) languageNames.get(index != null ? index.intValue() : 0));
        // The note is visible only when the device language is in noticeLanguages, that is "in";
        // for any other code it is GONE and takes no space.
        binding.translationNote.setVisibility(!noticeLanguages.contains(language.toString()) ? View.GONE : View.VISIBLE);
        AutoCompleteTextView autoCompleteTextView = binding.languageDropdown;
        // setText ran before both the adapter and the watcher were attached, so filling in the
        // initial name neither filters the list nor fires LanguageWatcher.
        autoCompleteTextView.setAdapter(arrayAdapter);
        // LanguageWatcher gets both lists, the notice list, the binding and this fragment, and
        // acts on later text changes.
        autoCompleteTextView.addTextChangedListener(new LanguageWatcher(languageCodes, languageNames, this, binding, noticeLanguages));
    }

}
