/*
 * Supplies AuthRepository objects by resolving an EvveniaApi and a SessionManager from two
 * providers and passing them to the repository constructor. Both get() and callers that already
 * hold the two dependencies go through newInstance.
 */
package com.evvenia.app.core.repository;

import com.evvenia.app.core.auth.SessionManager;
import com.evvenia.app.core.network.EvveniaApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<EvveniaApi> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AuthRepository_Factory(Provider<EvveniaApi> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AuthRepository get() {
    // The API is resolved before the session manager, and both are fetched on every call. If the
    // first throws, the second is never asked.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static AuthRepository_Factory create(Provider<EvveniaApi> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new AuthRepository_Factory(apiProvider, sessionManagerProvider);
  }

  // Takes no providers and caches nothing, so every call constructs a new AuthRepository from the
  // given objects.
  public static AuthRepository newInstance(EvveniaApi api, SessionManager sessionManager) {
    return new AuthRepository(api, sessionManager);
  }
}
