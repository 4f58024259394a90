/*
 * Builds TrilhaRepository objects from a TrilhaDao. get() takes the DAO from its provider and
 * newInstance runs the constructor. When TrilhaTrackingService_MembersInjector's provider is
 * backed by this factory, the repository built here is what gets assigned into the tracking
 * service.
 */
package com.evvenia.app.core.repository;

import com.evvenia.app.core.database.dao.TrilhaDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TrilhaRepository_Factory implements Factory<TrilhaRepository> {
  private final Provider<TrilhaDao> trilhaDaoProvider;

  public TrilhaRepository_Factory(Provider<TrilhaDao> trilhaDaoProvider) {
    this.trilhaDaoProvider = trilhaDaoProvider;
  }

  @Override
  public TrilhaRepository get() {
    // The DAO is resolved on each call, and nothing is cached between calls.
    return newInstance(trilhaDaoProvider.get());
  }

  public static TrilhaRepository_Factory create(Provider<TrilhaDao> trilhaDaoProvider) {
    return new TrilhaRepository_Factory(trilhaDaoProvider);
  }

  public static TrilhaRepository newInstance(TrilhaDao trilhaDao) {
    return new TrilhaRepository(trilhaDao);
  }
}
