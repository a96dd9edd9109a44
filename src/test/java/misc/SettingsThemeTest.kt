/*
 * Checks two settings on the settings screen. The dark button stores "dark" under themePref and
 * sets the default night mode, and App.onCreate reapplies the stored choice. The language dropdown
 * switches the screen's locale and shows the translation note for Indonesian but not for Spanish.
 * After each test the night mode returns to following the system, so other tests start from the
 * default.
 */
package misc

import androidx.appcompat.app.AppCompatDelegate
import almetix.haze.rensator.R
import almetix.haze.rensator.main.App
import almetix.haze.rensator.ui.app.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class SettingsThemeTest {
    @After
    fun reset() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun themeChosenInSettingsIsStoredAndAppliedByAppAtTheNextStart() {
        val settings = MiscTestHost.open<SettingsFragment>(R.id.settingsFragment)
        // Applying the mode recreates the activity; the stored choice is read before that runs.
        settings.binding.darkButton.performClick()

        val app = RuntimeEnvironment.getApplication()
        // The choice is stored in the default preferences, which App reads again at start.
        assertEquals("dark", PrefsHelper.getDefaultPreferences(app).getString("themePref", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The next start: the mode is back to its default until App reads the stored choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        (app as App).onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun languageChoiceSwitchesTheLocaleAndTheTranslationNote() {
        val settings = MiscTestHost.open<SettingsFragment>(R.id.settingsFragment)
        // The choice is made by setting the dropdown's text. The locale and the note are then read
        // right away, without idling the looper.
        settings.binding.languageDropdown.setText("Bahasa Indonesia (ID-ID)")
        // Locale("in") reads back "in" on Android and "id" on newer JVMs.
        assertEquals(java.util.Locale("in").language, settings.resources.configuration.locales[0].language)
        assertEquals(android.view.View.VISIBLE, settings.binding.translationNote.visibility)
        settings.binding.languageDropdown.setText("Español (ES-SP)")
        assertEquals("es", settings.resources.configuration.locales[0].language)
        assertEquals(android.view.View.GONE, settings.binding.translationNote.visibility)
    }
}
