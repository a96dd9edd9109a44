/*
 * Reads and writes the app's default SharedPreferences file, named after the package plus
 * "_preferences"; a flag reads false until setFlag stores true, and nothing here clears it.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences: the default store (theme, language) and the first-open flags that
 * tours and the welcome screen check once and then remember.
 */
object PrefsHelper {
    @JvmStatic
    fun getDefaultPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun isFlagSet(context: Context, key: String): Boolean =
        getDefaultPreferences(context).getBoolean(key, false)

    @JvmStatic
    fun setFlag(context: Context, key: String) {
        getDefaultPreferences(context).edit().putBoolean(key, true).apply()
    }
}
