/*
 * Runs one Robolectric test from a plain main method and prints which activity the app ends on,
 * along with its full view tree. The test starts the launcher activity, drains the main looper,
 * then follows each activity start in turn. print walks the decor view depth-first and writes one
 * indented line per view.
 */
package almetix.haze.rensator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start command (mvn -q test-compile exec:java): starts the launcher activity and prints its view tree. */
public class StartRunner {
    public static void main(String[] args) {
        // JUnitCore runs Start as a test class, so RobolectricTestRunner sets up the app before
        // start() is called.
        Result r = new JUnitCore().run(Start.class);
        // Failures are written to stderr with their stack traces; nothing is rethrown.
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric's main-looper thread is not a daemon: exit here, or exec:java waits for ever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Context c = RuntimeEnvironment.getApplication();
            Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
            // Falls back to the Loading activity, named by class, when the package reports no
            // launch intent.
            if (intent == null) intent = new Intent().setClassName(c, "almetix.haze.rensator.ui.startup.Loading");
            Activity a = null;
            // Follow the activities each one starts (a few steps at most).
            for (int i = 0; intent != null && intent.getComponent() != null && i < 5; i++) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() brings the activity up to resumed, and it receives the intent that
                // started it, so that intent's data and extras reach it.
                a = Robolectric.buildActivity(cls, intent).setup().get();
                // Running the posted work lets an activity that starts the next one from a
                // callback do so before the check below.
                shadowOf(Looper.getMainLooper()).idle();
                // Returns null when nothing was started, which ends the loop.
                intent = shadowOf(a).getNextStartedActivity();
            }
            System.out.println("Activity: " + a.getClass().getName());
            print(a.getWindow().getDecorView(), "");
        }

        static void print(View v, String indent) {
            String id = "";
            if (v.getId() != View.NO_ID) {
                // An id without a resource entry, such as a generated one, throws here and is
                // shown by its number instead.
                try { id = " @" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = " #" + v.getId(); }
            }
            // TextViews show their text in quotes, and views not on screen are marked as hidden.
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getName() + id + text + (v.isShown() ? "" : " (hidden)"));
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
