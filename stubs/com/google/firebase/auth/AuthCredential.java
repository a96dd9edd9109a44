// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignInMethod() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
