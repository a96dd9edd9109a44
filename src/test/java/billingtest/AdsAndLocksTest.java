/*
 * Robolectric tests of ads and the premium lock, run on the full app launched through
 * BillingTestHost. Each test first resets every singleton, then launches the app. It then either
 * presses a premium button and opens a banner screen, or visits every ad screen. Finally it reads
 * the ad load counters and the newest dialog.
 */
package billingtest;

import static billingtest.BillingTestHost.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import almetix.haze.rensator.R;
import almetix.haze.rensator.main.MainActivity;

/** Ads and the premium gate: the free tier gets ads and the locked dialog, premium neither. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndLocksTest {
    @Before
    public void setUp() {
        // Runs before each test, so no singleton or counter left by an earlier test leaks in.
        reset();
    }

    /** Opens the calculator (a banner screen) and touches home's step-by-step button (premium). */
    private void visit(MainActivity main) {
        View steps = main.findViewById(R.id.resultStepsButton);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point drive the button through its own touch
        // handling, which reports a click on release.
        steps.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        steps.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the click's work, such as showing a dialog, before navigating away.
        idle();
        main.navController.navigate(R.id.calculatorFragment);
        idle();
    }

    @Test
    public void freeTierShowsAdsAndTheLockedDialog() {
        MainActivity main = start();
        visit(main);
        assertTrue(latestDialogText().contains(main.getString(R.string.premium_feature_dialog_title)));
        FrameLayout frame = main.findViewById(R.id.layout_adview);
        assertTrue(frame.getChildAt(0) instanceof AdView);
        // Exactly one AdView load request is made over the whole visit.
        assertEquals(1, AdView.loadRequestsForTest());
    }

    @Test
    public void premiumTierShowsNeither() {
        // The account and its premium record exist before start, so the app finds them during
        // startup.
        FirebaseUser user = signUp("hal@example.com", true);
        storePremiumPackage(user.getUid());
        MainActivity main = start();
        // The tier must already be active before the visit, or the visit would exercise the free
        // path.
        assertTrue(premium());
        visit(main);
        // An empty text means no dialog is showing.
        assertEquals("", latestDialogText());
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.layout_adview)).getChildCount());
        assertEquals(0, AdView.loadRequestsForTest());
    }

    /** Every tool screen that shows ads starts and takes the stand-in's "no fill" without crashing. */
    @Test
    public void toolScreensTakeNoFill() {
        MainActivity main = start();
        // Every listed destination is expected to request an ad.
        int[] screens = {R.id.minimizeFragment, R.id.kmapFragment, R.id.truthTableFragment, R.id.soppoSopKmapFragment,
                R.id.circuitFragment, R.id.minimizeCircuitFragment, R.id.calculatorFragment, R.id.learnFragment};
        for (int screen : screens) {
            // The combined count of native and banner requests made before this screen opens.
            int before = AdLoader.loadRequestsForTest() + AdView.loadRequestsForTest();
            main.navController.navigate(screen);
            // Waits until this screen has made at least one new request, from either loader.
            waitUntil(() -> AdLoader.loadRequestsForTest() + AdView.loadRequestsForTest() > before);
            idle();
            // The app is still on the screen after idling, so the no-fill answer neither moved
            // away nor ended the activity.
            assertEquals(screen, main.navController.getCurrentDestination().getId());
        }
    }
}
