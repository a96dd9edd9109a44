/*
 * Enables the submit button when the rating changes, if topic and note are not blank and the
 * rating is above zero.
 */
package app.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final EditText noteInput;
    public final EditText topicInput;
    public final View submitButton;

    public RatingChangeListener(EditText topicInput, EditText noteInput, View submitButton) {
        this.topicInput = topicInput;
        this.noteInput = noteInput;
        this.submitButton = submitButton;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        // The text is trimmed, so whitespace-only input counts as empty. This code only ever
        // enables the button, and it runs on rating changes only, not on text edits.
        if (!this.topicInput.getText().toString().trim().equals("") &&
                !noteInput.getText().toString().trim().equals("")
                && ratingBar.getRating() > 0) {
            submitButton.setEnabled(true);
        }
    }
}
