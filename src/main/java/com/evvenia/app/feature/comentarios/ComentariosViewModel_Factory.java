/*
 * Builds ComentariosViewModel objects from a ComentariosRepository provider. get() resolves the
 * provider on each call and passes the repository to newInstance, the only caller of the view
 * model's constructor. create() wraps a provider in a new factory without resolving it.
 */
package com.evvenia.app.feature.comentarios;

import com.evvenia.app.core.repository.ComentariosRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComentariosViewModel_Factory implements Factory<ComentariosViewModel> {
  private final Provider<ComentariosRepository> repositoryProvider;

  public ComentariosViewModel_Factory(Provider<ComentariosRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ComentariosViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ComentariosViewModel_Factory create(
      Provider<ComentariosRepository> repositoryProvider) {
    return new ComentariosViewModel_Factory(repositoryProvider);
  }

  public static ComentariosViewModel newInstance(ComentariosRepository repository) {
    return new ComentariosViewModel(repository);
  }
}
