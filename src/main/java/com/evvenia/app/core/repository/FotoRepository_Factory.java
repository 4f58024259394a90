/*
 * Builds FotoRepository objects from an Android Context and a FotoDao. Both are taken from
 * providers on each get() and passed through newInstance to the constructor. The factory holds
 * only the providers, never a repository.
 */
package com.evvenia.app.core.repository;

import android.content.Context;

import com.evvenia.app.core.database.dao.FotoDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FotoRepository_Factory implements Factory<FotoRepository> {
  // Which Context instance arrives is decided by the binding behind this provider, not by this
  // class.
  private final Provider<Context> contextProvider;

  private final Provider<FotoDao> fotoDaoProvider;

  public FotoRepository_Factory(Provider<Context> contextProvider,
      Provider<FotoDao> fotoDaoProvider) {
    this.contextProvider = contextProvider;
    this.fotoDaoProvider = fotoDaoProvider;
  }

  @Override
  public FotoRepository get() {
    // The Context is fetched before the DAO, and that order matches newInstance's parameters.
    return newInstance(contextProvider.get(), fotoDaoProvider.get());
  }

  public static FotoRepository_Factory create(Provider<Context> contextProvider,
      Provider<FotoDao> fotoDaoProvider) {
    return new FotoRepository_Factory(contextProvider, fotoDaoProvider);
  }

  // Static path with no caching: every call yields a fresh FotoRepository.
  public static FotoRepository newInstance(Context context, FotoDao fotoDao) {
    return new FotoRepository(context, fotoDao);
  }
}
