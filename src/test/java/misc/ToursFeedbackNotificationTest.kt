/*
 * Tests a showcase tour whose bubbles are added to the decor view one after another, the feedback
 * dialog opened from the home rating bar, and the notification the messaging service posts. A
 * second class checks that the simplifier tour appears on the first visit only. Bubbles are found
 * as direct children of the decor view. Where a tour starts after a delay, time is advanced with
 * idleMainLooper.
 */
package misc

import android.app.NotificationManager
import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.content.DialogInterface
import almetix.haze.rensator.R
import almetix.haze.rensator.ext.FeedbackDialog
import almetix.haze.rensator.ext.MyFirebaseMessagingService
import almetix.haze.rensator.main.MainActivity
import com.elconfidencial.bubbleshowcase.BubbleShowCase
import com.google.firebase.messaging.RemoteMessage
import history.store.ShowcaseBubble
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import showcase.ShowcaseHelper

@RunWith(RobolectricTestRunner::class)
class ToursFeedbackNotificationTest {

    /**
     * Searches only the direct children and returns the first bubble, or null.
     */
    private fun shownBubble(root: ViewGroup): BubbleShowCase? {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child is BubbleShowCase) return child
        }
        return null
    }

    @Test
    fun tourShowsItsBubblesInTurnAndIsDismissedFromItsHolder() {
        val activity = MiscTestHost.main()
        val root = activity.window.decorView as ViewGroup
        var actionRuns = 0
        // The first bubble has an action that counts its runs; the second has none.
        val tour = ShowcaseHelper.show(activity, 0xFF3949AB.toInt(), null,
            ShowcaseBubble("First", "one", null, { actionRuns++ }),
            ShowcaseBubble("Second", "two"))
        assertEquals("First", shownBubble(root)!!.titleView.text.toString())
        // Clicking the bubble's first child runs the first bubble's action once and brings up the
        // second bubble.
        shownBubble(root)!!.getChildAt(0).performClick()
        assertEquals(1, actionRuns)
        assertEquals("Second", shownBubble(root)!!.titleView.text.toString())
        // dismiss returns true when it removed a bubble and false once nothing is left to remove.
        assertTrue(ShowcaseHelper.dismiss(tour))
        assertNull(shownBubble(root))
        assertFalse(ShowcaseHelper.dismiss(tour))
    }

    @Test
    fun feedbackDialogRatingReachesItsListener() {
        // The home screen's rating bar (a user's rating) opens the feedback form with it.
        val activity = MiscTestHost.main()
        val home = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as almetix.haze.rensator.ui.home.HomeFragment
        val bar = home.binding.ratingBar
        // Calls the listener directly with fromUser true, as a user's touch would report it.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 4f, true)
        MiscTestHost.idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val rating = dialog.findViewById<RatingBar>(R.id.ratingBar)!!
        assertEquals(4f, rating.rating)
        assertEquals("App Feedback", dialog.findViewById<EditText>(R.id.topic)!!.text.toString())
        val submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Submit is disabled with only the rating set. After a note is typed and the rating
        // changes, it is enabled.
        assertFalse(submit.isEnabled)
        dialog.findViewById<EditText>(R.id.note)!!.setText("Works well")
        rating.rating = 5f
        assertTrue(submit.isEnabled)
    }

    @Test
    fun messagePostsANotificationThatOpensMainActivity() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage("sender", mapOf("direct_activity" to "none"),
            RemoteMessage.Notification("Title", "Body")))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        assertEquals(1, posted.size)
        // The pending intent's saved intent names MainActivity as its component.
        val intent = shadowOf(posted[0].contentIntent).savedIntent
        assertNotNull(intent.component)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
    }
}

@RunWith(RobolectricTestRunner::class)
class FirstVisitTourTest {
    private fun bubbleShown(activity: android.app.Activity): Boolean {
        val root = activity.window.decorView as ViewGroup
        return (0 until root.childCount).any { root.getChildAt(it) is BubbleShowCase }
    }

    @Test
    fun simplifierTourShowsOnTheFirstVisitOnly() {
        val main = MiscTestHost.main()
        MiscTestHost.open<androidx.fragment.app.Fragment>(main, R.id.minimizeFragment)
        // Advances the main looper by two seconds so a delayed tour start runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(bubbleShown(main))
        assertNotNull(main.adController)

        // Back ends the tour first, then leaves the screen.
        main.onBackPressed()
        MiscTestHost.idle()
        assertFalse(bubbleShown(main))
        main.navController.popBackStack()
        MiscTestHost.idle()

        // On the second visit in the same activity, the same wait shows no bubble.
        MiscTestHost.open<androidx.fragment.app.Fragment>(main, R.id.minimizeFragment)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(bubbleShown(main))
    }
}
