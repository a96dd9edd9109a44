/*
 * Resets the premium binding and the Firebase test doubles, and can create a verified user with a
 * premium package record. It then launches Loading, takes the intent Loading started and launches
 * MainActivity with it. current finds the fragment the nav host is showing. Every step that posts
 * work runs the main looper afterwards, so callers see a settled UI. fromHome chains start, a
 * click on a home view and current; waitFor polls for results that background work posts back, and
 * dialogText reads the newest dialog's visible texts for assertions.
 */
package circuits

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.startup.Loading
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import premium.LearnBinding
import premium.PremiumTier

/** Starts the app as it starts (Loading, then MainActivity) and opens the calculator, circuit and simulator screens the way home does. */
object CircuitsHost {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launches Loading (it sets the premium tiers) and the MainActivity it starts; premium = a signed-in premium user. */
    fun start(premium: Boolean = false): MainActivity {
        // Clearing the cached binding and its tiers makes each start rebuild them through Loading
        // instead of reusing the previous test's state.
        LearnBinding.instance = null
        LearnBinding.tiers = arrayOf()
        FirebaseAuth.resetForTest()
        FirebaseFirestore.resetForTest()
        // The verified account and a "Packages" document keyed by its uid are written before
        // Loading runs, so the tiers Loading reads include premium.
        if (premium) {
            val auth = FirebaseAuth.getInstance()
            auth.createUserWithEmailAndPassword("circuits@example.com", "secret123")
            auth.currentUser!!.sendEmailVerification()
            FirebaseAuth.verifyEmailForTest("circuits@example.com")
            FirebaseFirestore.getInstance().collection("Packages").document(auth.currentUser!!.uid).set(
                mapOf("CurrentPackage" to "premium", "Period" to 30, "StartDate" to org.joda.time.DateTime().toString()))
        }
        val loading = Robolectric.buildActivity(Loading::class.java).setup().get()
        idle()
        // Robolectric only records the intent Loading starts; replaying that intent gives
        // MainActivity the same action, data and extras.
        val next = shadowOf(loading).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        return main
    }

    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> current(main: MainActivity): F {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The primary navigation fragment is the destination currently shown. The cast is
        // unchecked, so a wrong F fails only where the caller uses the result.
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    /** Taps the home view with this id and returns the screen it opened. */
    fun <F : Fragment> fromHome(homeViewId: Int, premium: Boolean = false): F {
        val main = start(premium)
        main.findViewById<View>(homeViewId).performClick()
        idle()
        return current(main)
    }

    /** Every text shown in the newest dialog, joined ("" when none is showing). */
    fun dialogText(): String {
        val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // A dismissed dialog can still be the latest one, so isShowing decides whether there is
        // anything to read.
        if (d == null || !d.isShowing) return ""
        val out = StringBuilder()
        // Depth-first walk that skips TextViews not shown on screen and appends each shown text
        // followed by a newline.
        fun walk(v: View) {
            if (v is android.widget.TextView && v.isShown) out.append(v.text).append('\n')
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(d.window!!.decorView)
        return out.toString()
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    fun waitFor(cond: () -> Boolean) {
        // Up to 200 rounds with a 25 ms sleep each, about five seconds plus looper time, before
        // failing with an AssertionError.
        for (i in 0 until 200) {
            idle()
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
