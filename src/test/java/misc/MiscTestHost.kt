package misc

import android.content.Intent
import android.os.Looper
import almetix.haze.rensator.ui.startup.Loading
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app's MainActivity and opens a screen through its navigation graph. */
object MiscTestHost {
    /** Starts the app as its launcher does: Loading (premium tiers, auth, ...) forwards to MainActivity. */
    fun main(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity = mainController(intent).get()

    /** As main, with the controller that can recreate MainActivity as a rotation does. */
    fun mainController(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        val loading = Robolectric.buildActivity(Loading::class.java, intent).setup()
        idle()
        val forwarded = shadowOf(loading.get()).nextStartedActivity
        loading.pause().stop().destroy() // Loading finished itself: the system destroys it
        val controller = Robolectric.buildActivity(MainActivity::class.java, forwarded).setup()
        idle()
        return controller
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
