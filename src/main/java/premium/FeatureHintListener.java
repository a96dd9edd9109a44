package premium;

import analytics.EventLogger;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.protobuf.V_2;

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
        x3.b_2 builder = new x3.b_2(context);
        i.d_2 params = (i.d_2) builder.c;
        params.e = params.a.getText(2132017631);
        params.c = 2131230976;
        params.g = V_2.m(str, "\n\n").append(context.getString(2132017630)).toString();
        a2.e_2 listener = new a2.e_2(this, 2);
        params.h = params.a.getText(2132017629);
        params.i = listener;
        builder.a().show();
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
