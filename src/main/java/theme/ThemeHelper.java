/*
 * Maps a stored theme string to an AppCompat night mode and sets it as the default for the whole
 * process; a null or unrecognised string falls through to following the system.
 */
package theme;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the theme choice stored as "themePref": "light", "dark", or anything else to follow the
 * system setting.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static void applyTheme(Context context, String pref) {
        int mode;
        if ("light".equals(pref)) {
            mode = AppCompatDelegate.MODE_NIGHT_NO;
        } else if ("dark".equals(pref)) {
            mode = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
