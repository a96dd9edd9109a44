// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
