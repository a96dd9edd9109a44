package premium;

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

    /**
     * Logs the event first, then shows a dialog whose message is the title followed by a blank
     * line and a fixed string.
     */
    public final void showHintDialog(Context context) {
        EventLogger logger = EventLogger.getInstance();
        String str = this.title;
        logger.logEvent("p_feature_dialog", str, true);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(context.getText(2132017631));
        builder.setIcon(2131230976);
        builder.setMessage(new StringBuilder(str).append("\n\n").append(context.getString(2132017630)).toString());
        builder.setPositiveButton(context.getText(2132017629), (dialog, which) -> dismissCallback.dismiss());
        builder.create().show();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP, so the dialog opens on release. Returning true consumes every
        // touch event.
        if (motionEvent.getAction() == 1) {
            showHintDialog(view.getContext());
        }
        return true;
    }
}
