/*
 * Maps the checked theme button to a preference string, saves it in the default preferences and
 * passes it to ThemeHelper at once, so the screen changes without waiting for the next start.
 */
package listeners;

import android.content.Context;

import com.google.android.material.button.MaterialButtonToggleGroup;

import almetix.haze.rensator.ui.app.SettingsFragment;
import app.compat.SettingsBinding;
import prefs.PrefsHelper;
import theme.ThemeHelper;

/**
 * The settings screen's theme toggle (kind 0): the checked button's choice ("light", "dark" or
 * "default") is stored as "themePref", which App applies at every start, and applied right away.
 */
public final class ThemeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final int kind;
    public final SettingsBinding binding;
    public final SettingsFragment fragment;

    public ThemeToggleListener(int kind, SettingsBinding binding, SettingsFragment fragment) {
        this.kind = kind;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Unchecking the previous button reports too; only the newly checked one counts.
        if (!isChecked) {
            return;
        }
        String themePref;
        if (checkedId == binding.lightButton.getId()) {
            themePref = "light";
        } else if (checkedId == binding.darkButton.getId()) {
            themePref = "dark";
        } else {
            // Any button other than light or dark, including the system-default one, stores
            // "default".
            themePref = "default";
        }
        Context context = fragment.requireContext();
        // apply writes to disk in the background, but later reads of the same preferences in this
        // process already see the new value.
        PrefsHelper.getDefaultPreferences(context).edit().putString("themePref", themePref).apply();
        ThemeHelper.applyTheme(context, themePref);
    }
}
