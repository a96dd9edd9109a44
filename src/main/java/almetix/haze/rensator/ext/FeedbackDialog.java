/*
 * Builds the feedback dialog from dialog_feedback and shows it. FeedbackDialogListener is wired to
 * the positive button and RatingChangeListener to the rating bar. submit writes one form map as a
 * new Firestore document.
 */
package almetix.haze.rensator.ext;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

import almetix.haze.rensator.R;
import app.feedback.FeedbackDialogListener;
import app.feedback.RatingChangeListener;

/**
 * The feedback form: topic, e-mail, note and a star rating, pre-filled with the rating and topic
 * it is opened with. Submit stays disabled until topic, note and rating are given; it sends the
 * form to the "Feedback" collection.
 */
public final class FeedbackDialog {
    public static final String COLLECTION = "Feedback";

    private FeedbackDialog() {
    }

    public static AlertDialog show(Context context, float rating, String topic) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null, false);
        EditText topicInput = view.findViewById(R.id.topic);
        EditText noteInput = view.findViewById(R.id.note);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        // A null topic leaves the field as the layout defines it instead of setting any text.
        if (topic != null) {
            topicInput.setText(topic);
        }
        ratingBar.setRating(rating);

        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.feedback_title)
                .setView(view)
                .setPositiveButton(R.string.feedback_submit, new FeedbackDialogListener(view, context))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // show must come before getButton, because an AlertDialog's buttons exist only once it is
        // shown and getButton gives null before that.
        dialog.show();
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Starts disabled even when the rating and topic are pre-filled. Enabling is left to the
        // RatingChangeListener, which is given both inputs and this button.
        submit.setEnabled(false);
        RatingChangeListener listener = new RatingChangeListener(topicInput, noteInput, submit);
        ratingBar.setOnRatingBarChangeListener(listener);
        return dialog;
    }

    /** Sends one filled-in form. */
    public static void submit(Context context, Map<String, Object> form) {
        // add stores each form as a new document with a generated id. The returned task is not
        // observed, so the caller learns nothing of the outcome.
        FirebaseFirestore.getInstance().collection(COLLECTION).add(form);
    }
}
