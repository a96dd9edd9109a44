/*
 * Routes completion of a Play Services Task to one of two targets chosen by an integer kind. Kinds
 * 0 to 3 treat the target as an AuthenticateDialog and report sign-in or password-reset outcomes
 * to it. Any other kind treats it as an UpgradeResultListener and hands it a Firestore
 * DocumentSnapshot. The kind and target are fixed at construction and must agree, because each
 * branch casts the target without checking its type.
 */
package app.billing;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import almetix.haze.commons.ui.AuthenticateDialog;

import com.google.firebase.firestore.DocumentSnapshot;

import app.core.AppContainer;

public final class AuthCompleteListener implements OnCompleteListener {
    /**
     * Selects the branch in onComplete; any value above 3 or below 0 falls to the default branch.
     */
    public final int kind;
    /**
     * Held as Object so one listener type serves both the dialog and the upgrade callers; its real
     * type depends on kind.
     */
    public final Object target;

    public AuthCompleteListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                AuthenticateDialog authenticateDialog = (AuthenticateDialog) this.target;
                // getClass() only dereferences the dialog, so a null target fails with
                // NullPointerException before the task is inspected.
                authenticateDialog.getClass();
                if (task.isSuccessful()) {
                    Log.d("AuthenticateDialog", "signInWithCredential:success");
                    // On success the dialog gets the auth instance's current user; on
                    // failure it gets null, so handleUser must accept null.
                    authenticateDialog.handleUser(AppContainer.getInstance().auth.getCurrentUser());
                    return;
                } else {
                    Log.w("AuthenticateDialog", "signInWithCredential:failure", task.getException());
                    authenticateDialog.showSnackbar("Authentication failed !");
                    authenticateDialog.handleUser(null);
                    return;
                }
            // Email sign-in: unlike the credential branches, a failure shows the exception's own
            // message and clicks secondaryButton before clearing the user.
            case 1:
                AuthenticateDialog authenticateDialog2 = (AuthenticateDialog) this.target;
                if (task.isSuccessful()) {
                    Log.d("AuthenticateDialog", "signInWithEmail:success");
                    authenticateDialog2.handleUser(AppContainer.getInstance().auth.getCurrentUser());
                    return;
                } else {
                    Log.w("AuthenticateDialog", "signInWithEmail:failure", task.getException());
                    authenticateDialog2.showSnackbar(task.getException().getMessage());
                    authenticateDialog2.secondaryButton.performClick();
                    authenticateDialog2.handleUser(null);
                    return;
                }
            // Password reset reports its outcome only through a snackbar; handleUser is not
            // called, so the signed-in state stays as it was.
            case 2:
                AuthenticateDialog authenticateDialog3 = (AuthenticateDialog) this.target;
                authenticateDialog3.getClass();
                if (task.isSuccessful()) {
                    authenticateDialog3.showSnackbar("Password reset email sent !");
                    Log.d("AuthenticateDialog", "Email sent.");
                    return;
                } else {
                    authenticateDialog3.showSnackbar("Could not sent the email !");
                    return;
                }
            // Kind 3 behaves exactly like kind 0 for credential sign-in.
            case 3:
                AuthenticateDialog authenticateDialog4 = (AuthenticateDialog) this.target;
                if (task.isSuccessful()) {
                    Log.d("AuthenticateDialog", "signInWithCredential:success");
                    authenticateDialog4.handleUser(AppContainer.getInstance().auth.getCurrentUser());
                    return;
                } else {
                    Log.w("AuthenticateDialog", "signInWithCredential:failure", task.getException());
                    authenticateDialog4.showSnackbar("Authentication failed !");
                    authenticateDialog4.handleUser(null);
                    return;
                }
            // The task result must be a DocumentSnapshot here, and a failed task is reported as
            // false with no snapshot.
            default:
                boolean isSuccessful = task.isSuccessful();
                UpgradeResultListener upgradeResultListener = (UpgradeResultListener) this.target;
                if (isSuccessful) {
                    // getResult() is only read on the success path, since a failed task has no
                    // result to hand back.
                    DocumentSnapshot paymentResult = (DocumentSnapshot) task.getResult();
                    // The snapshot is passed only when it exists; otherwise the listener receives
                    // false and null, the same as a failed task.
                    upgradeResultListener.onPaymentResult(paymentResult.exists(), paymentResult.exists() ? paymentResult : null);
                    return;
                }
                upgradeResultListener.onPaymentResult(false, null);
                return;
        }
    }
}
