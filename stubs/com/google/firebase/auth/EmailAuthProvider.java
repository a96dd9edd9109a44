// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";
}
