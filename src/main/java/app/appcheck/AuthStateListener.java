/*
 * Forwards every ID-token change to the owning AuthTokenProvider, which bumps its counter and
 * pushes the current user to its callback.
 */
package app.appcheck;

import auth.AuthToken;

import authapi.IdTokenListener;

/** Listens for auth token changes. */
public final class AuthStateListener implements IdTokenListener {
  public final AuthTokenProvider provider;

  public AuthStateListener(AuthTokenProvider provider) {
    this.provider = provider;
  }

  @Override
  public final void onIdTokenChanged(AuthToken token) {
    provider.notifyTokenChanged();
  }
}
