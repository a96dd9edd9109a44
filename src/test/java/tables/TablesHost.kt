/*
 * Lets the table tests act as a user would. main() launches the app through Loading, and current()
 * reads the screen the navigation host shows. tap(), fromHome() and clickInDialog() act on views
 * and then call idle(), while waiting is left to SimplifyHost. premium() and free() switch the
 * user's tier through LearnBinding and Firestore; tests call main() first, and free() after each
 * test undoes premium().
 */
package tables

import android.content.Context
import android.os.Bundle
import com.google.firebase.firestore.FirebaseFirestore
import org.joda.time.DateTime
import premium.LearnBinding
import premium.PremiumTier
import simplify.SimplifyHost
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.startup.Loading
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts MainActivity and reaches the truth table, SoP/PoS and K-map screens as the app joins them. */
object TablesHost {
    /** Launches the app as its launcher does (Loading, then the MainActivity it starts). */
    fun main(): MainActivity {
        val loading = Robolectric.buildActivity(Loading::class.java).setup().get()
        idle()
        // MainActivity is built from the intent Loading started, so it gets whatever Loading put
        // in it; the idle() before gives Loading the chance to start it.
        val next = shadowOf(loading).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { idle() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> current(activity: MainActivity): F {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // F is erased, so this cast checks nothing here; a wrong type fails as a
        // ClassCastException where the caller uses the result as that type.
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    /** Taps a view as a user can: only one that is shown and has a size on screen. */
    fun tap(view: View) {
        // isShown needs the view and all its ancestors to be visible in an attached window, and a
        // size above zero means it has been laid out.
        assertTrue("$view is not shown with a size", view.isShown && view.width > 0 && view.height > 0)
        view.performClick()
        idle()
    }

    /** Taps a view of the home screen and returns the screen it opened. */
    fun <F : Fragment> fromHome(activity: MainActivity, view: (HomeFragment) -> View): F {
        // The lambda receives the current fragment as HomeFragment, so this must be called while
        // home is shown.
        tap(view(current(activity)))
        waitUntil { current<Fragment>(activity) !is HomeFragment }
        return current(activity)
    }

    fun <F : Fragment> open(activity: MainActivity, destination: Int, args: Bundle? = null): F {
        activity.navController.navigate(destination, args)
        idle()
        return current(activity)
    }

    fun idle() = SimplifyHost.idle()

    fun waitUntil(condition: () -> Boolean) = SimplifyHost.waitUntil(condition)

    /** Every shown text under the view, joined by newlines. */
    fun texts(view: View): String = when {
        // Each TextView adds its text and a newline, even when the text is empty; a group gives
        // its children depth-first in child order, and any other view gives nothing.
        view is TextView -> view.text.toString() + "\n"
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** Taps the row with this text in the newest dialog (a bottom sheet's list). */
    fun clickInDialog(text: String) {
        idle()
        // The row's text must match exactly; no match fails at the !!, and a matched row must
        // still be shown to be tapped.
        tap(find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text.toString() == text }!!)
    }

    /** Makes the user premium as a bought package would: the package record, then the user id. */
    fun premium(context: Context) {
        LearnBinding.getInstance().setTiers(arrayOf(PremiumTier(context)))
        FirebaseFirestore.getInstance().collection("Packages").document("tester")
            .set(mapOf("CurrentPackage" to "premium", "Period" to 30, "StartDate" to DateTime().toString()))
        LearnBinding.getInstance().setUserId("tester")
        // The tier changes only after the write and the user id take effect, so this waits for it
        // instead of returning at once.
        waitUntil { LearnBinding.getInstance().current.name == "premium" }
    }

    /** Back to a free user with no stored packages. */
    fun free() {
        LearnBinding.instance = null
        FirebaseFirestore.resetForTest()
    }
}
