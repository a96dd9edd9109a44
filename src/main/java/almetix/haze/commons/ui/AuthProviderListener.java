/*
 * Reads a completed task whose result lists the sign-in providers already tied to an account, and
 * reshapes the AuthenticateDialog to match: account creation, password log-in, or neither. The
 * four views come from the caller and are only changed here, never read. The chosen mode is stored
 * in dialog.buttonState.
 */
package almetix.haze.commons.ui;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import signin.SignInMethodsResult;

public final class AuthProviderListener implements OnCompleteListener {

    public final View signInButton, createAccountButton, passwordView, linkButton;
    public final AuthenticateDialog dialog;
    public AuthProviderListener(
            final AuthenticateDialog dialog,
            final View signInButton,
            final View createAccountButton,
            final View passwordView,
            final View linkButton

                         ){
        this.dialog = dialog;
        this.signInButton = signInButton;
        this.createAccountButton = createAccountButton;
        this.passwordView = passwordView;
        this.linkButton = linkButton;
    }

    @Override
    public final void onComplete(Task task) {

        // A failed task and a successful one with a null result both end in the Sign in error
        // snackbar.
        if(task.isSuccessful() && task.getResult() != null) {

            SignInMethodsResult result = (SignInMethodsResult) task.getResult();

            List<String> providers = result.a;


            // With no providers, sign-in is disabled, the account-creation controls appear and
            // buttonState becomes CREATE_USER.
            if(providers.size() == 0) {
                this.signInButton.setEnabled(false);
                this.createAccountButton.setVisibility(View.VISIBLE);
                this.passwordView.setVisibility(View.VISIBLE);
                dialog.secondaryButton.setVisibility(View.VISIBLE);
                dialog.primaryButton.setText(2132017189);

                dialog.buttonState = AuthenticateDialog.ButtonState.CREATE_USER;
            }
            else if(providers.get(0).equals("password")){
                this.signInButton.setEnabled(false);


                this.passwordView.setVisibility(View.VISIBLE);
                dialog.secondaryButton.setVisibility(View.VISIBLE);
                dialog.primaryButton.setText(2132017188);
                this.linkButton.setVisibility(View.VISIBLE);
                dialog.buttonState = AuthenticateDialog.ButtonState.LOG_IN;

            }
            else{
                // Any other first provider shows a snackbar and passes dialog.binding.e to the
                // dialog's own onClick.
                dialog.showSnackbar("Already signed in with Google");

                dialog.onClick(dialog.binding.e);
            }
        }
        else{
            dialog.showSnackbar("Sign in error");
        }
    }
}
