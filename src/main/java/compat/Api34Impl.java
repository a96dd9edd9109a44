/*
 * Sets a fade-in, fade-out open transition through overrideActivityTransition, which exists only
 * on API 34 and later.
 */
package compat;

import android.app.Activity;

/** API 34 and later: the fade transition that older versions set with overridePendingTransition. */
public final class Api34Impl {
    public static void apply(Activity activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
