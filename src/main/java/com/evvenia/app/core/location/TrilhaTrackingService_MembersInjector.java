/*
 * Performs field injection on a TrilhaTrackingService that already exists. injectMembers asks the
 * stored provider for a TrilhaRepository and hands it to the static injectTrilhaRepository, which
 * writes the field directly. The static form lets code that already holds a repository skip the
 * provider.
 */
package com.evvenia.app.core.location;

import com.evvenia.app.core.repository.TrilhaRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrilhaTrackingService_MembersInjector implements MembersInjector<TrilhaTrackingService> {
  private final Provider<TrilhaRepository> trilhaRepositoryProvider;

  public TrilhaTrackingService_MembersInjector(
      Provider<TrilhaRepository> trilhaRepositoryProvider) {
    this.trilhaRepositoryProvider = trilhaRepositoryProvider;
  }

  public static MembersInjector<TrilhaTrackingService> create(
      Provider<TrilhaRepository> trilhaRepositoryProvider) {
    return new TrilhaTrackingService_MembersInjector(trilhaRepositoryProvider);
  }

  @Override
  public void injectMembers(TrilhaTrackingService instance) {
    // The provider is queried on every call, so whether two services get the same repository
    // depends on how that provider is scoped.
    injectTrilhaRepository(instance, trilhaRepositoryProvider.get());
  }

  public static void injectTrilhaRepository(TrilhaTrackingService instance,
      TrilhaRepository trilhaRepository) {
    // The assignment needs trilhaRepository to be reachable from this package, so making that
    // field private would stop this line compiling.
    instance.trilhaRepository = trilhaRepository;
  }
}
