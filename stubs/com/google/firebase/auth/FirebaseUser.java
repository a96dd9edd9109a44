// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** An account of the in-memory user store. */
public class FirebaseUser {
    private final String uid;
    private final String email;
    final String password;
    private String displayName;
    boolean emailVerified;
    boolean verificationSent;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Accounts here have no profile photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // A null name keeps the current one here, whereas Firebase Auth treats
        // setDisplayName(null) as removing it.
        if (request.getDisplayName() != null) displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }

    /** Records that a verification mail went out; the address counts as verified only once the link is followed. */
    public Task<Void> sendEmailVerification() {
        verificationSent = true;
        return Tasks.forResult(null);
    }

    /**
     * Does nothing, since the fields are never stale here; Firebase refreshes them from the
     * server.
     */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }
}
