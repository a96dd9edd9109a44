// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    /**
     * Both tokens are ignored; the credential holds only the provider id.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID);
    }
}
