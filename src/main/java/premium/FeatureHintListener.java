/*
 * A touch listener shows a hint dialog for a feature when the finger lifts. Each time the dialog
 * appears, an analytics event carrying the title is logged first. The dialog's message is the
 * title, a blank line and a fixed resource string. Its single button invokes the supplied
 * Dismissible.
 */
package premium;

import almetix.haze.rensator.R;
import analytics.EventLogger;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class FeatureHintListener implements View.OnTouchListener {
    public final String title;
    public final Dismissible dismissCallback;

    public FeatureHintListener(String str, Dismissible dismissible) {
        this.title = str;
        this.dismissCallback = dismissible;
    }

    public final void showHintDialog(Context context) {
        EventLogger logger = EventLogger.getInstance();
        String str = this.title;
        logger.logEvent("p_feature_dialog", str, true);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(context.getText(R.string.premium_feature_dialog_title));
        builder.setIcon(R.drawable.icon_warning);
        // The title is reused as the first paragraph of the message, ahead of the generic
        // explanation.
        builder.setMessage(new StringBuilder(str).append("\n\n").append(context.getString(R.string.premium_feature_dialog_message)).toString());
        builder.setPositiveButton(context.getText(R.string.premium_feature_dialog_button), (dialog, which) -> dismissCallback.dismiss());
        builder.create().show();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is MotionEvent.ACTION_UP, so the dialog opens once per tap rather than on press
        // or move.
        if (motionEvent.getAction() == 1) {
            showHintDialog(view.getContext());
        }
        // Returning true consumes every touch event, so the view never handles them itself.
        return true;
    }
}
