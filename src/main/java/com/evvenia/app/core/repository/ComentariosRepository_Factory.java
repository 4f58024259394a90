/*
 * Produces ComentariosRepository objects that combine EvveniaApi with a ComentarioDao. create
 * stores the two providers, get() resolves both, and newInstance passes them to the constructor,
 * so each get() returns a new repository.
 */
package com.evvenia.app.core.repository;

import com.evvenia.app.core.database.dao.ComentarioDao;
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
public final class ComentariosRepository_Factory implements Factory<ComentariosRepository> {
  private final Provider<EvveniaApi> apiProvider;

  private final Provider<ComentarioDao> comentarioDaoProvider;

  public ComentariosRepository_Factory(Provider<EvveniaApi> apiProvider,
      Provider<ComentarioDao> comentarioDaoProvider) {
    this.apiProvider = apiProvider;
    this.comentarioDaoProvider = comentarioDaoProvider;
  }

  @Override
  public ComentariosRepository get() {
    // The API is resolved before the DAO, matching newInstance's parameter order. A failure in the
    // first call skips the second.
    return newInstance(apiProvider.get(), comentarioDaoProvider.get());
  }

  public static ComentariosRepository_Factory create(Provider<EvveniaApi> apiProvider,
      Provider<ComentarioDao> comentarioDaoProvider) {
    return new ComentariosRepository_Factory(apiProvider, comentarioDaoProvider);
  }

  // Lets code that already holds both dependencies build the repository without going through
  // providers.
  public static ComentariosRepository newInstance(EvveniaApi api,
      ComentarioDao comentarioDao) {
    return new ComentariosRepository(api, comentarioDao);
  }
}
