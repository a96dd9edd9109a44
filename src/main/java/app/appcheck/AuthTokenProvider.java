/*
 * Connects a deferred Firebase Auth instance to the token-provider contract through a handler
 * registered in the constructor. Until auth is assigned, getToken returns a failed task and getUid
 * returns EMPTY. After that, getToken fetches a token and getUid reads the signed-in user's uid.
 * notifyTokenChanged is driven by AuthStateListener: it increments refreshCount and sends the
 * current AuthUserToken to tokenCallback. All three methods are synchronized on this instance.
 */
package app.appcheck;

import authapi.AuthSource;

import authtasks.TokenContinuation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzac;

import components.DeferredProvider;

import credentials.TokenProviderBase;

import handlers.NavActionWrapper;

import support.TaskExecutors;
import support.ValueListener;

/** Supplies Firebase Auth tokens and the current user. */
public final class AuthTokenProvider extends TokenProviderBase {
  public final AuthStateListener authListener = new AuthStateListener(this);

  public AuthSource auth;
  public ValueListener tokenCallback;

  public boolean forceRefresh;
  /**
   * Incremented on each token change. getToken hands the value current at request time to
   * TokenContinuation.
   */
  public int refreshCount;

  public AuthTokenProvider(DeferredProvider provider) {
    provider.whenAvailable(new NavActionWrapper(this, 10));
  }

  public final synchronized Task getToken() {
    if (auth == null) {
      return Tasks.forException(new FirebaseApiNotAvailableException("auth is not available"));
    }

    FirebaseAuth firebaseAuth = (FirebaseAuth) auth;
    Task forceRefresh = firebaseAuth.f(firebaseAuth.f, this.forceRefresh);
    // Cleared after use, so a forced refresh applies to a single request.
    this.forceRefresh = false;

    return forceRefresh.continueWithTask(TaskExecutors.EXECUTOR, new TokenContinuation(this, refreshCount));
  }

  public final synchronized AuthUserToken getUid() {
    String uid = null;

    if (auth != null) {
      FirebaseUser firebaseUser = ((FirebaseAuth) auth).f;
      if (firebaseUser != null) {
        uid = ((zzac) firebaseUser).b.a;
      }
    }

    // No auth, no signed-in user and a null uid all yield the shared EMPTY instance.
    return uid != null ? new AuthUserToken(uid) : AuthUserToken.EMPTY;
  }

  public final synchronized void notifyTokenChanged() {
    refreshCount++;

    if (tokenCallback != null) {
      // The uid is read while still holding the lock, so the callback gets the user as of this
      // change.
      AuthUserToken token = getUid();
      tokenCallback.onValue(token);
    }
  }
}
