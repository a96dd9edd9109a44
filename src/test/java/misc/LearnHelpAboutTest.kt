package misc

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.app.AboutFragment
import almetix.haze.rensator.ui.learn.LearnFragment
import app.help.ActionRunner
import app.help.HelpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LearnHelpAboutTest {
    private val bundled = "file:///android_asset/web/index-learn/leran_index.html"

    @Test
    fun learnMenuSwitchesToTheBundledPage() {
        val learn = MiscTestHost.open<LearnFragment>(R.id.learnFragment)
        val item = RoboMenuItem(R.id.action_offline_mode)
        item.isChecked = true
        assertTrue(learn.onOptionsItemSelected(item))
        MiscTestHost.idle()
        assertTrue(shadowOf(learn.binding.webView).lastLoadedUrl.startsWith(bundled))
        assertFalse(item.isChecked)
        learn.requireContext().assets.open("web/index-learn/leran_index.html").use {
            assertTrue(it.read() >= 0)
        }
    }

    @Test
    fun helpSheetLoadsItsPageHidesTheIndicatorAndCloses() {
        val activity = MiscTestHost.main()
        val help = HelpFragment()
        help.url = "https://docs.example/help/main.html?help-index=csim-more"
        help.show(activity.supportFragmentManager, "help-fragment")
        MiscTestHost.idle()
        assertTrue(shadowOf(help.binding.webView).lastLoadedUrl.startsWith(help.url.substringBefore("&theme")))
        ActionRunner(help, 0).invoke()
        MiscTestHost.idle()
        assertEquals(View.GONE, (help.binding.progressBar as ProgressBar).visibility)
        help.binding.button.performClick()
        MiscTestHost.idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("help-fragment") == null)
    }

    @Test
    fun aboutShowsTheVersionAndItsButtonsAct() {
        val about = MiscTestHost.open<AboutFragment>(R.id.aboutDialog)
        assertTrue(about.binding.versionText.text.startsWith("Version : "))
        about.binding.firstButton.performClick()
        val started = shadowOf(about.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        about.binding.thirdButton.performClick()
        MiscTestHost.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog is AlertDialog && dialog.isShowing)
    }
}
