package app.core;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import almetix.haze.rensator.R;

/**
 * Holds the sign-in services of the app: Firebase Auth and the Google sign-in client, set up once
 * at start by Loading.
 */
public final class AppContainer {
    public static AppContainer instance;

    public FirebaseAuth auth = FirebaseAuth.getInstance();
    public GoogleSignInClient signInClient;

    public static AppContainer getInstance() {
        if (instance == null) {
            instance = new AppContainer();
        }
        return instance;
    }

    public final void init(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(context, options);
    }

    public final boolean isSignedIn() {
        return auth != null && auth.getCurrentUser() != null;
    }
}
