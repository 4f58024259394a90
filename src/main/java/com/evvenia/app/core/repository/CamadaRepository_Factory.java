/*
 * Creates CamadaRepository objects from a CamadaDao. get() fetches the DAO from its provider and
 * newInstance runs the constructor. Because no instance is kept, reuse across calls depends on how
 * the graph scopes this factory.
 */
package com.evvenia.app.core.repository;

import com.evvenia.app.core.database.dao.CamadaDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CamadaRepository_Factory implements Factory<CamadaRepository> {
  private final Provider<CamadaDao> camadaDaoProvider;

  public CamadaRepository_Factory(Provider<CamadaDao> camadaDaoProvider) {
    this.camadaDaoProvider = camadaDaoProvider;
  }

  @Override
  public CamadaRepository get() {
    // If the DAO provider throws, the failure propagates and no repository is made.
    return newInstance(camadaDaoProvider.get());
  }

  public static CamadaRepository_Factory create(Provider<CamadaDao> camadaDaoProvider) {
    return new CamadaRepository_Factory(camadaDaoProvider);
  }

  public static CamadaRepository newInstance(CamadaDao camadaDao) {
    return new CamadaRepository(camadaDao);
  }
}
