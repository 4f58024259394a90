/*
 * Creates NotificacoesRepository objects that depend only on EvveniaApi. get() resolves the API
 * from its provider and newInstance builds the repository, so each call yields a fresh object.
 */
package com.evvenia.app.core.repository;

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
public final class NotificacoesRepository_Factory implements Factory<NotificacoesRepository> {
  // This is the sole dependency. The same EvveniaApi provider type also feeds the Auth,
  // Comentarios and Projeto repository factories.
  private final Provider<EvveniaApi> apiProvider;

  public NotificacoesRepository_Factory(Provider<EvveniaApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NotificacoesRepository get() {
    // The provider is asked anew on each call, so a failing API binding surfaces here rather than
    // at create.
    return newInstance(apiProvider.get());
  }

  public static NotificacoesRepository_Factory create(Provider<EvveniaApi> apiProvider) {
    return new NotificacoesRepository_Factory(apiProvider);
  }

  // Static path for callers that already hold an EvveniaApi.
  public static NotificacoesRepository newInstance(EvveniaApi api) {
    return new NotificacoesRepository(api);
  }
}
