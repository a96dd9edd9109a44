/*
 * Robolectric checks of the startup activities. The first test opens Loading with a view link and
 * expects Loading to forward the link to MainActivity and finish. It then builds MainActivity on
 * its own to check the home screen and its minimize controls. The second test checks that
 * Welcome's page caption follows its ViewFlipper after one tap.
 */
package almetix.haze.rensator.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import almetix.haze.rensator.R;
import almetix.haze.rensator.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Loading starts MainActivity with the launch intent's data, and MainActivity shows the home screen. */
    @Test
    public void loadingStartsMainActivityShowingHome() {
        Uri link = Uri.parse("http://share.example/app?tx=simplify");
        // A VIEW intent carries the link, as when the app is opened from one.
        Loading loading = Robolectric.buildActivity(Loading.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // Idling lets Loading run its posted startup work and start the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
        assertTrue(loading.isFinishing());

        // Built without Loading's intent, so this part checks only the default start destination.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.homeFragment, main.navController.getCurrentDestination().getId());
        assertTrue(main.findViewById(R.id.cardMinimize).isShown());
        assertTrue(main.findViewById(R.id.simplifyButton).isShown());
    }

    /** Welcome, started by itself, turns its pages on a tap and marks the page shown. */
    @Test
    public void welcomeFlipsPagesAndMarksTheCurrentOne() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        TextView caption = welcome.findViewById(R.id.text_message);
        ViewFlipper flipper = welcome.findViewById(R.id.flipper);
        // The caption marks the first of three pages.
        assertEquals("\u25cf - -", caption.getText().toString());
        ((View) welcome.binding.root).performClick();
        // Displayed-child indexes count from 0, so 1 is the second page.
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("- \u25cf -", caption.getText().toString());
    }
}
