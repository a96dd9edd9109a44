package circuits

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity and opens the CIRCUITS screens the way home does. */
object CircuitsHost {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the home view with this id and returns the screen it opened. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> fromHome(homeViewId: Int): F {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(homeViewId).performClick()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    fun waitFor(cond: () -> Boolean) {
        for (i in 0 until 200) {
            idle()
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
