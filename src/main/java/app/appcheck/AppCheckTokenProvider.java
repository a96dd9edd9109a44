/*
 * Connects a deferred App Check component to the token-provider contract. The
 * TokenProviderListener registered through whenAvailable stores the component in tokenHandle when
 * its handle method runs, and subscribes the listener field for token changes. From then on,
 * getToken fetches tokens through the component, and each change is passed to tokenCallback.
 * Methods here and in the listener lock this same instance.
 */
package app.appcheck;

import appcheckapi.AppCheckTokenSource;

import appcheckimpl.DefaultAppCheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;

import components.DeferredProvider;

import credentials.TokenProviderBase;

import factories.ItemFactory;

import support.TaskExecutors;
import support.ValueListener;

/** Supplies Firebase App Check tokens and reports token changes to a listener. */
public final class AppCheckTokenProvider extends TokenProviderBase {
  public final TokenProviderListener listener = new TokenProviderListener(this);

  public AppCheckTokenSource tokenHandle;
  public ValueListener tokenCallback;

  /**
   * One-shot request that only the next getToken call consumes.
   */
  public boolean forceRefresh;

  public AppCheckTokenProvider(DeferredProvider provider) {
    provider.whenAvailable(new TokenProviderListener(this));
  }

  public synchronized void forceRefresh() {
    forceRefresh = true;
  }

  public synchronized void setCallback(ValueListener callback) {
    this.tokenCallback = callback;
  }

  public synchronized Task getToken() {
    if (tokenHandle == null) {
      // Until the component has been stored, callers get a failed task instead of null.
      return Tasks.forException(new FirebaseApiNotAvailableException("AppCheck is not available"));
    }

    Task forceRefresh = ((DefaultAppCheck) tokenHandle).getToken(this.forceRefresh);
    // Cleared right after use, so each forceRefresh() call affects only one fetch.
    this.forceRefresh = false;

    return forceRefresh.continueWithTask(TaskExecutors.EXECUTOR, new ItemFactory(11));
  }
}
