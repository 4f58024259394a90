/*
 * Builds PinRepository objects from a PinDao. get() takes the DAO from its provider and
 * newInstance runs the constructor, keeping nothing between calls.
 */
package com.evvenia.app.core.repository;

import com.evvenia.app.core.database.dao.PinDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PinRepository_Factory implements Factory<PinRepository> {
  private final Provider<PinDao> pinDaoProvider;

  public PinRepository_Factory(Provider<PinDao> pinDaoProvider) {
    this.pinDaoProvider = pinDaoProvider;
  }

  @Override
  public PinRepository get() {
    // A new repository is made per call; sharing one requires scoping outside this class.
    return newInstance(pinDaoProvider.get());
  }

  public static PinRepository_Factory create(Provider<PinDao> pinDaoProvider) {
    return new PinRepository_Factory(pinDaoProvider);
  }

  public static PinRepository newInstance(PinDao pinDao) {
    return new PinRepository(pinDao);
  }
}
