/*
 * Runs once at application start-up: it gives the History singleton the application context, then
 * reads the stored "themePref" value and calls ThemeHelper.applyTheme only when that value is not
 * "default", so nothing is applied when no value is stored.
 */
package almetix.haze.rensator.main;

import theme.ThemeHelper;

import android.app.Application;

import prefs.PrefsHelper;

import almetix.haze.rensator.util.History;

public final class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        History.INSTANCE.setAppContext(getApplicationContext());
        
        String themePref = PrefsHelper.getDefaultPreferences(this).getString("themePref", "default");
        if (themePref == null) themePref = "default";

        if (!themePref.equals("default")) {
            ThemeHelper.applyTheme(this, themePref);
        }
    }
}
