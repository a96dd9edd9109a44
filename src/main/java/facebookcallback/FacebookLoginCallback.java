/*
 * Turns the outcome of a Facebook login into the next step of AuthenticateDialog. On success the
 * access token becomes a Firebase credential, and the completion of the sign-in task goes to an
 * AuthCompleteListener for the same dialog. On cancel or error the dialog receives a null user,
 * with a snackbar shown first on error.
 */
package facebookcallback;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;

import almetix.haze.commons.ui.AuthenticateDialog;
import app.billing.AuthCompleteListener;
import app.core.AppContainer;

/**
 * The Facebook login result of AuthenticateDialog: a token signs in to Firebase with a Facebook
 * credential (result reported by AuthCompleteListener kind 3); cancel and error end in the
 * dialog's failure path.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final AuthenticateDialog dialog;

    public FacebookLoginCallback(AuthenticateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.d("AuthenticateDialog", "facebook:onSuccess:" + loginResult);
        AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
        // Signs in through AppContainer's shared auth instance; this method returns at once, and
        // the dialog learns the result only when the task completes.
        AppContainer.getInstance().auth.signInWithCredential(credential)
                .addOnCompleteListener(new AuthCompleteListener(dialog, 3));
    }

    @Override
    public void onCancel() {
        Log.d("AuthenticateDialog", "facebook:onCancel");
        dialog.handleUser(null);
    }

    @Override
    public void onError(FacebookException error) {
        Log.d("AuthenticateDialog", "facebook:onError", error);
        dialog.showSnackbar("Authentication failed !");
        dialog.handleUser(null);
    }
}
