/*
 * Responds when the language dropdown's text changes. The shown name is looked up in
 * languageNames, and the code at the same index in languageCodes decides the translation note and
 * builds a new Locale. That locale becomes the JVM default and is written into both the activity's
 * and the application's resources.
 */
package listeners;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;
import java.util.Locale;

import almetix.haze.rensator.ui.app.SettingsFragment;
import app.compat.SettingsBinding;

/**
 * The settings screen's language dropdown: the chosen name's language code becomes the app's
 * locale, and the translation note shows for the languages listed in noticeLanguages.
 */
public final class LanguageWatcher implements TextWatcher {
    public final List languageCodes;
    public final List languageNames;
    public final SettingsFragment fragment;
    public final SettingsBinding binding;
    public final List noticeLanguages;

    public LanguageWatcher(List languageCodes, List languageNames, SettingsFragment fragment, SettingsBinding binding, List noticeLanguages) {
        this.languageCodes = languageCodes;
        this.languageNames = languageNames;
        this.fragment = fragment;
        this.binding = binding;
        this.noticeLanguages = noticeLanguages;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // languageNames and languageCodes are parallel lists; a name that is not found, or a
        // fragment no longer attached to an activity, makes the change do nothing.
        int index = languageNames.indexOf(s.toString());
        if (index < 0 || fragment.getActivity() == null) {
            return;
        }
        String code = (String) languageCodes.get(index);
        binding.translationNote.setVisibility(noticeLanguages.contains(code) ? View.VISIBLE : View.GONE);
        applyLocale(fragment.requireActivity(), new Locale(code));
    }

    /** Makes locale the default and the one the app's and the activity's resources use. */
    private static void applyLocale(Activity activity, Locale locale) {
        Locale.setDefault(locale);
        update(activity.getResources(), locale);
        update(activity.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        // The configuration is copied rather than changed in place, then written back with the
        // same display metrics; both resource objects are updated because the activity's and the
        // application context's can be separate instances.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
