/*
 * onClick casts target to Welcome whatever the kind, so target must be one. It moves the
 * ViewFlipper to its next page and updates the caption, or on the last page opens the main screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import almetix.haze.rensator.main.MainActivity;
import almetix.haze.rensator.ui.startup.Welcome;

/** Click listener whose kind picks the action; kind 11 turns the Welcome pages. */
public final class IndexedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public IndexedClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Welcome welcome = (Welcome) target;
        ViewFlipper flipper = (ViewFlipper) welcome.binding.content;
        // The next page is shown and marked; a tap on the last page leaves for the app.
        if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
            flipper.showNext();
            ((TextView) welcome.binding.caption).setText(welcome.buildIndicator(flipper.getDisplayedChild()));
        } else {
            // Finishing Welcome removes it from the back stack, so going back from MainActivity
            // does not return to the tour.
            welcome.startActivity(new Intent(welcome, MainActivity.class));
            welcome.finish();
        }
    }
}
