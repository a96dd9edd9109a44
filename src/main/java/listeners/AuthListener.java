/*
 * Dismiss callback for the sign-in sheet. It changes the account button's label to the sign-out
 * text only when the activity still has its binding and AppContainer reports a signed-in user. A
 * sheet closed without signing in leaves the label as it was.
 */
package listeners;

import almetix.haze.rensator.R;
import almetix.haze.rensator.main.MainActivity;
import app.billing.DismissListener;
import app.core.AppContainer;

/**
 * MainActivity's sign-in sheet listener (ClickHandler kind 0): once AuthenticateDialog closes after
 * a sign-in, the account button turns into the sign-out button.
 */
public final class AuthListener implements DismissListener {
    public final MainActivity activity;

    public AuthListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.binding != null && AppContainer.getInstance().isSignedIn()) {
            activity.binding.authButton.setText(R.string.logout);
        }
    }
}
