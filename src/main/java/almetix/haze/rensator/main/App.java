package almetix.haze.rensator.main;

import theme.ThemeHelper;

import delegates.CompatDelegate;

import app.compat.CompatFlags;

import base.BaseApplication;

import prefs.PrefsHelper;

/**
 * Application subclass that runs before any screen. A saved theme choice is applied here so
 * activities start in the chosen mode.
 */
public final class App extends BaseApplication {
    static {
        // Reading these fields makes sure their classes are initialized first.
        Object delegate = CompatDelegate.instance;
        // The local is never used. Only the field read, which triggers class initialization,
        // matters.
        int flags = CompatFlags.flags;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        
        // A missing key yields "default", and the null check covers a stored null, so equals below
        // cannot throw.
        String themePref = PrefsHelper.getDefaultPreferences(this).getString("themePref", "default");
        if (themePref == null) themePref = "default";

        // "default" leaves the theme as the platform sets it. Any other stored value is passed on
        // unchanged.
        if (!themePref.equals("default")) {
            ThemeHelper.applyTheme(this, themePref);
        }
    }
}
