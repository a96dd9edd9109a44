/*
 * Drives the learn, help, input-help and about screens under Robolectric through MiscTestHost. It
 * checks what each WebView last loaded, which dialogs appear and what their buttons start. Each
 * test starts the app afresh. After every click or navigation it calls MiscTestHost.idle, so the
 * main looper runs the queued work before the assertions read any views.
 */
package misc

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.app.AboutFragment
import almetix.haze.rensator.ui.learn.LearnFragment
import app.help.ActionRunner
import app.help.HelpFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import almetix.haze.views.HintView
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
    /**
     * Prefix that the learn page's last load must start with; startsWith lets any query or
     * fragment appended to the path still pass.
     */
    private val bundled = "file:///android_asset/web/index-learn/leran_index.html"

    @Test
    fun learnMenuSwitchesToTheBundledPage() {
        val learn = MiscTestHost.open<LearnFragment>(R.id.learnFragment)
        val item = RoboMenuItem(R.id.action_offline_mode)
        item.isChecked = true
        // The item is passed in checked and the handler must report it as handled; afterwards the
        // test expects the item unchecked and the WebView on the bundled asset.
        assertTrue(learn.onOptionsItemSelected(item))
        MiscTestHost.idle()
        assertTrue(shadowOf(learn.binding.webView).lastLoadedUrl.startsWith(bundled))
        assertFalse(item.isChecked)
        // read() returns -1 on an empty stream, so this proves the asset exists and holds at least
        // one byte.
        learn.requireContext().assets.open("web/index-learn/leran_index.html").use {
            assertTrue(it.read() >= 0)
        }
    }

    /** The simulator's first-visit dialog opens the help sheet, which keeps its page when a rotation rebuilds it. */
    @Test
    fun helpSheetLoadsItsPageKeepsItWhenRecreatedHidesTheIndicatorAndCloses() {
        val controller = MiscTestHost.mainController()
        // A function rather than a value: recreate replaces the activity and its fragments, so the
        // simulator's child fragment manager must be looked up again after each change.
        fun simulator() = (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager
        controller.get().findViewById<View>(R.id.cardCircuitSim).performClick()
        MiscTestHost.idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        MiscTestHost.idle()
        val page = "https://docs.example/help/main.html?help-index=csim-more"
        assertTrue(shadowOf((simulator().findFragmentByTag("help-fragment") as HelpFragment).binding.webView).lastLoadedUrl.startsWith(page))
        // Rebuilds the activity as a rotation does; the rebuilt help fragment must still show the
        // same page.
        controller.recreate()
        MiscTestHost.idle()
        val help = simulator().findFragmentByTag("help-fragment") as HelpFragment
        assertTrue(shadowOf(help.binding.webView).lastLoadedUrl.startsWith(page))
        // Once ActionRunner has been invoked with index 0, the sheet's progress bar must be GONE.
        ActionRunner(help, 0).invoke()
        MiscTestHost.idle()
        assertEquals(View.GONE, (help.binding.progressBar as ProgressBar).visibility)
        help.binding.button.performClick()
        MiscTestHost.idle()
        // The close button must remove the fragment from the simulator's manager, not just hide
        // it.
        assertTrue(simulator().findFragmentByTag("help-fragment") == null)
    }

    /** The simplifier's and the truth table's input help: the bundled page with the screen's texts, loaded to the end. */
    @Test
    fun inputHelpCardsShowTheBundledPage() {
        val activity = MiscTestHost.main()
        val page = activity.assets.open("web/index-helps/exp_input_help.html").bufferedReader().readText()
        assertTrue(page.contains("Android.loadComplete()"))
        // The names the page fills in, each into its own paragraph.
        val filled = Regex("\\[(\"text_\\w+\",? ?)+]").find(page)!!.value
        // Both cards share one asset page; each pass opens a card, checks its hint, then pops back
        // home so the next card opens from the same start.
        for ((card, help) in listOf(R.id.cardMinimize to R.id.hintViewTwo, R.id.cardTtable to R.id.tt_help_hint)) {
            activity.findViewById<View>(card).performClick()
            MiscTestHost.idle()
            val hint = activity.findViewById<HintView>(help)
            val web = hint.findViewById<WebView>(R.id.webViewText)
            val loading = hint.findViewById<ProgressBar>(R.id.progressBarLoading)
            assertTrue(hint.isShown && loading.isShown)
            val url = shadowOf(web).lastLoadedUrl
            assertTrue(url.startsWith("file:///android_asset/web/index-helps/exp_input_help.html?text_symbol_bool="))
            // Splits the query into name-to-value pairs; a repeated name keeps only its last value
            // and so fails the count of six.
            val texts = url.substringAfter('?').split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            assertEquals(6, texts.size)
            // Each passed name needs an empty paragraph with that id and a place in the page's
            // filled list, so renaming an id on either side fails here.
            for (name in texts.keys) assertTrue(name, page.contains("<p id=\"$name\"></p>") && filled.contains("\"$name\""))
            // The symbol texts teach each operator the keyboards type.
            "+'⊕".forEach { assertTrue(texts["text_symbol_bool"]!!.contains(it)) }
            "⋀⋁¬⊻⇒⇔".forEach { assertTrue(texts["text_symbol_logic"]!!.contains(it)) }
            // The page's script reports its load through the bridge the hint gave it.
            (shadowOf(web).getJavascriptInterface("Android") as HintView.JsBridge).loadComplete()
            MiscTestHost.idle()
            // Before the bridge call the spinner shows; after it the WebView must be visible and
            // the spinner hidden.
            assertTrue(web.isShown && !loading.isShown)
            activity.navController.popBackStack()
            MiscTestHost.idle()
        }
    }

    @Test
    fun aboutShowsTheVersionAndItsButtonsAct() {
        val about = MiscTestHost.open<AboutFragment>(R.id.aboutDialog)
        assertTrue(about.binding.versionText.text.startsWith("Version : "))
        about.binding.firstButton.performClick()
        // The first button must start a view intent; only the intent's action is checked.
        val started = shadowOf(about.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The third button must leave an AlertDialog open.
        about.binding.thirdButton.performClick()
        MiscTestHost.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog is AlertDialog && dialog.isShowing)
    }
}
