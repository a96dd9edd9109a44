/*
 * A lazily created singleton. Its auth field is taken from FirebaseAuth when the container is
 * built, while signInClient stays null until init runs. init builds Google sign-in options that
 * ask for an ID token for the web client id and for the email. It starts the Facebook SDK only
 * when the SDK is not yet initialized, so a second call leaves the SDK as it is.
 */
package app.core;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import almetix.haze.rensator.R;

/**
 * Holds the sign-in services of the app: Firebase Auth and the Google sign-in client, set up once
 * at start by Loading, which also starts the Facebook SDK that the sign-in sheet's login button
 * needs (normally started by the SDK's own init provider from the app id in the manifest).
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
        // The id-token request uses the web client id string resource, so that resource must exist
        // for the options to build.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(context, options);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id));
            FacebookSdk.setClientToken(context.getString(R.string.facebook_client_token));
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
    }

    public final boolean isSignedIn() {
        // Signed in means Firebase has a current user; the Google client plays no part in the
        // answer.
        return auth != null && auth.getCurrentUser() != null;
    }
}
