/*
 * Serves AppCheckTokenProvider in two roles. As a DeferredHandler, it receives the App Check
 * component, stores it on the provider and subscribes the provider's listener. As a token
 * listener, it passes each token result to the provider's callback. Both paths lock the provider,
 * which is the same monitor the provider's own methods use.
 */
package app.appcheck;

import appcheckapi.AppCheckTokenListener;
import appcheckapi.AppCheckTokenSource;

import appcheckimpl.AppCheckTokenResult;
import appcheckimpl.DefaultAppCheck;

import inject.DeferredHandler;
import inject.Provider;

import logging.Logger;

import support.ValueListener;

/** Listens for Token Refresh Events. (Firebase App Check) */
public final class TokenProviderListener implements AppCheckTokenListener, DeferredHandler {
  public final AppCheckTokenProvider provider;

  public TokenProviderListener(AppCheckTokenProvider provider) {
    this.provider = provider;
  }

  @Override
  public void onAppCheckTokenChanged(AppCheckTokenResult result) {
    synchronized (provider) {
      // An error only adds a warning: result.token is still delivered afterwards.
      if (result.error != null) {
        Logger.warn("FirebaseAppCheckTokenProvider",
            "Error getting App Check token; using placeholder token instead. Error: " + result.error);
      }
      ValueListener callback = provider.tokenCallback;
      if (callback != null) {
        callback.onValue(result.token);
      }
    }
  }

  @Override
  public void handle(Provider event) {
    synchronized (provider) {
      provider.tokenHandle = (AppCheckTokenSource) event.get();
      if (provider.tokenHandle != null) {
        ((DefaultAppCheck) provider.tokenHandle).addTokenListener(provider.listener);
      }
    }
  }
}
