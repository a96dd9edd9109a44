// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

public class FirebaseAuthException extends RuntimeException {
    /**
     * Takes only a message; the Firebase class also carries an error code, read through
     * getErrorCode.
     */
    FirebaseAuthException(String detailMessage) {
        super(detailMessage);
    }
}
