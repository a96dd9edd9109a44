// Stand-in for Firebase Auth, which no registry serves: accounts live in memory, and the app starts signed out.
// Google and Facebook credentials cannot be checked here, so signing in with one fails.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /** The accounts by email address. */
    private final Map<String, FirebaseUser> accounts = new LinkedHashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        Preconditions.checkNotEmpty(email);
        List<String> methods = accounts.containsKey(key(email))
                ? Collections.singletonList(EmailAuthProvider.PROVIDER_ID) : new ArrayList<>();
        SignInMethodQueryResult result = () -> methods;
        // The returned task is already complete, unlike Firebase's, which finishes only after a
        // server round trip.
        return Tasks.forResult(result);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        // This fails with a plain FirebaseAuthException where Firebase uses
        // FirebaseAuthUserCollisionException; the weak-password and sign-in failures below
        // likewise skip Firebase's subclasses.
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthException("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email.trim(), password);
        accounts.put(key(email), user);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthException("The supplied " + credential.getProvider() + " credential cannot be verified."));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        Preconditions.checkNotEmpty(email);
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthException("There is no user record corresponding to this identifier."));
        }
        // No mail is sent here; only the account's existence is checked.
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private static String key(String email) {
        return email.trim().toLowerCase(java.util.Locale.ROOT);
    }

    // ---- Test hooks ----

    /** Follows the verification link that was mailed to the address. */
    public static void verifyEmailForTest(String email) {
        FirebaseUser user = getInstance().accounts.get(key(email));
        if (user == null || !user.verificationSent) {
            throw new IllegalStateException("No verification mail was sent to " + email);
        }
        user.emailVerified = true;
    }

    /** Forgets every account and signs out. */
    public static void resetForTest() {
        getInstance().accounts.clear();
        getInstance().currentUser = null;
    }
}
