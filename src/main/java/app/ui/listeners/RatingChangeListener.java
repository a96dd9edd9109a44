/*
 * Rating bar listener that opens a feedback dialog for the new rating. With kind 0, target must be
 * a HomeFragment; any other kind needs a SimplifyResult, and the cast in each branch throws
 * otherwise.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import simplify.SimplifyResult;

import almetix.haze.rensator.ui.home.HomeFragment;

import androidx.fragment.app.FragmentActivity;

import prefs.PrefsHelper;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final Object target;
    public final int kind;

    public RatingChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (kind) {
            case 0: {
                HomeFragment fragment = (HomeFragment) target;
                // Only changes made by the user react here, so setting the rating from code
                // neither opens a dialog nor saves anything.
                if (fromUser) {
                    String topic = "App Feedback";

                    Context context = fragment.requireActivity();
                    almetix.haze.rensator.ext.FeedbackDialog.show(context, rating, topic);

                    FragmentActivity requireActivity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                    SharedPreferences.Editor editor = PrefsHelper.getDefaultPreferences(requireActivity).edit();
                    // Saved under "last_rating" in the default preferences. apply writes
                    // asynchronously and reports no failure.
                    editor.putFloat("last_rating", rating);
                    editor.apply();
                }
                break;
            }
            default: {
                SimplifyResult result = (SimplifyResult) target;
                // This branch ignores fromUser, so a change made from code also opens the dialog.
                // The topic embeds the label; for example, label "X" gives "Steps - X".
                Context context = ratingBar.getContext();

                String topic = "Steps - " + result.label;

                almetix.haze.rensator.ext.FeedbackDialog.show(context, rating, topic);
                break;
            }
        }
    }
}
