package misc

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app's MainActivity and opens the MISC area's screens through its navigation graph. */
object MiscTestHost {
    fun main(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** Navigates to destination and returns the screen it shows. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> open(activity: MainActivity, destination: Int): F {
        activity.navController.navigate(destination)
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    fun <F : Fragment> open(destination: Int): F = open(main(), destination)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
