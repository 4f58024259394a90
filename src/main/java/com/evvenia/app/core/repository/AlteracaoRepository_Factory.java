/*
 * Builds AlteracaoRepository objects for the dependency graph. get() pulls an AlteracaoDao from
 * the stored provider and passes it to newInstance, which calls the constructor. The factory keeps
 * no instance, so each get() yields a new repository.
 */
package com.evvenia.app.core.repository;

import com.evvenia.app.core.database.dao.AlteracaoDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AlteracaoRepository_Factory implements Factory<AlteracaoRepository> {
  private final Provider<AlteracaoDao> alteracaoDaoProvider;

  public AlteracaoRepository_Factory(Provider<AlteracaoDao> alteracaoDaoProvider) {
    this.alteracaoDaoProvider = alteracaoDaoProvider;
  }

  @Override
  public AlteracaoRepository get() {
    // The DAO is resolved on each get(), not when the factory is created, so a failing DAO binding
    // surfaces only here.
    return newInstance(alteracaoDaoProvider.get());
  }

  public static AlteracaoRepository_Factory create(Provider<AlteracaoDao> alteracaoDaoProvider) {
    return new AlteracaoRepository_Factory(alteracaoDaoProvider);
  }

  public static AlteracaoRepository newInstance(AlteracaoDao alteracaoDao) {
    return new AlteracaoRepository(alteracaoDao);
  }
}
