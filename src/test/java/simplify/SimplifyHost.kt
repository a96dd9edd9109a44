/*
 * Starts the app as the launcher does and gives the UI tests shared helpers. These reach the shown
 * fragment, run the main looper, poll for background results, collect shown text, find views and
 * set the premium state. Every helper runs on the test thread and relies on idle to deliver posted
 * work. Anything computed off the main thread is therefore awaited with waitUntil.
 */
package simplify

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.startup.Loading
import app.core.AppContainer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.joda.time.DateTime
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import premium.LearnBinding
import premium.PremiumTier

/** Starts MainActivity and reaches the Simplifier, Steps and history screens as the app joins them. */
object SimplifyHost {
    /** As the launcher starts the app: Loading (tiers, auth) forwards to MainActivity. */
    fun main(): MainActivity {
        // setup runs create, start and resume; idling then lets Loading finish and start its next
        // activity.
        val loading = Robolectric.buildActivity(Loading::class.java).setup().get()
        idle()
        // The intent Loading started is read back and used to build MainActivity, so MainActivity
        // gets the same extras as on a real start.
        val next = shadowOf(loading).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { idle() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> current(activity: MainActivity): F {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The shown screen is the nav host's primary navigation fragment. The cast is unchecked,
        // so a wrong type fails where the caller first uses the result.
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    fun <F : Fragment> open(activity: MainActivity, destination: Int, args: Bundle? = null): F {
        activity.navController.navigate(destination, args)
        idle()
        return current(activity)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (work on Dispatchers.Default posts back). */
    fun waitUntil(condition: () -> Boolean) {
        // At most 300 rounds with 10 ms sleeps, about three seconds plus idling, before the
        // AssertionError.
        for (i in 0 until 300) {
            idle()
            if (condition()) return
            // Sleeping gives background threads time to post their results before the next idle.
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Every shown text under the view, joined by newlines. */
    fun texts(view: View): String = when {
        // A hidden view adds nothing, and neither does its subtree.
        !view.isShown -> ""
        // Buttons and edit fields are TextViews too, so their text is included; each text ends
        // with a newline.
        view is TextView -> view.text.toString() + "\n"
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Pre-order and depth-first: a view is tested before its children, and the first match wins.
     */
    fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** Back to a free user: no premium manager, tiers, app container, users or stored records. */
    fun resetPremium() {
        // This static state outlives a test in the same process, so it is cleared here.
        LearnBinding.instance = null
        LearnBinding.tiers = arrayOf<PremiumTier>()
        AppContainer.instance = null
        FirebaseAuth.resetForTest()
        FirebaseFirestore.resetForTest()
    }

    /** A signed-in user whose premium package a purchase stored earlier (the stand-ins' own records). */
    fun premiumUser(email: String) {
        // Creates the user, verifies the email and stores a premium package for that user's uid,
        // with period 30 and a start date of now. StepsTest calls it before main(), so startup
        // already sees this user.
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(email, "secret123")
        auth.currentUser!!.sendEmailVerification()
        FirebaseAuth.verifyEmailForTest(email)
        FirebaseFirestore.getInstance().collection("Packages").document(auth.currentUser!!.uid)
            .set(mapOf("CurrentPackage" to "premium", "Period" to 30, "StartDate" to DateTime().toString()))
    }
}
