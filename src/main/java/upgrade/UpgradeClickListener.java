/*
 * One click handler serves all the upgrade screen's buttons, and kind chooses the action at click
 * time. Each click reads the AppContainer singleton and its current Firebase user. Sign-out, the
 * account reload and the sign-in dialog's dismiss all end in fragment.refreshUser, so the screen
 * redraws the new account state. The verification mail reports its result only by a toast.
 */
package upgrade;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;

import almetix.haze.commons.ui.AuthenticateDialog;
import almetix.haze.commons.ui.UpgradeFragment;
import app.billing.DebugLogDialog;
import app.billing.UpgradeResultListener;
import app.core.AppContainer;
import premium.LearnBinding;

/**
 * The buttons of the upgrade screen. Kind 0 signs in (AuthenticateDialog, which refreshes the
 * screen when it closes) or signs out; kind 1 sends the verification mail again; kind 2 reloads
 * the account to see whether the email has been verified; kind 3 shows the debug log.
 */
public final class UpgradeClickListener implements View.OnClickListener {
    public final UpgradeFragment fragment;
    public final int kind;

    public UpgradeClickListener(UpgradeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AppContainer container = AppContainer.getInstance();
        // Read once before the switch; it is null when nobody is signed in, which cases 1 and 2
        // check.
        FirebaseUser user = container.auth.getCurrentUser();
        switch (kind) {
            case 0:
                if (container.isSignedIn()) {
                    container.auth.signOut();
                    // Firebase is always signed out, but the separate sign-in client is signed out
                    // only when it exists.
                    if (container.signInClient != null) {
                        container.signInClient.signOut();
                    }
                    // Clears the user id held by LearnBinding before the refresh below.
                    LearnBinding.getInstance().setUserId(null);
                    fragment.refreshUser();
                } else {
                    AuthenticateDialog dialog = new AuthenticateDialog();
                    dialog.dismissListener = new UpgradeResultListener(fragment, 4);
                    dialog.show(fragment.getChildFragmentManager(), "authenticate-dialog");
                }
                return;
            case 1:
                if (user != null) {
                    // The toast appears only after the send task completes, whether it succeeded
                    // or failed.
                    user.sendEmailVerification().addOnCompleteListener(task -> Toast.makeText(view.getContext(),
                            task.isSuccessful() ? "Verification email sent" : "Verification email failed",
                            Toast.LENGTH_LONG).show());
                }
                return;
            case 2:
                if (user != null) {
                    // Refreshes once the reload finishes, whatever its outcome; without a user
                    // there is nothing to reload, so the refresh happens at once.
                    user.reload().addOnCompleteListener(task -> fragment.refreshUser());
                } else {
                    fragment.refreshUser();
                }
                return;
            // Kind 3 and any other unknown kind end up here.
            default:
                DebugLogDialog logDialog = new DebugLogDialog();
                // Takes a copy of the shared log buffer as it stands at the moment of the click.
                logDialog.logText = UpgradeFragment.logBuffer.toString();
                logDialog.show(fragment.getChildFragmentManager(), "debug-log");
        }
    }
}
