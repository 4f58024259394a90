/*
 * Wraps KeyModule's constant true in a Dagger Factory of Boolean. get() and provide() both
 * delegate to KeyModule.provide(). create() always returns one shared instance, kept in a nested
 * holder class that is initialised on first use.
 */
package com.evvenia.app.feature.comentarios;

import dagger.internal.Factory;

public final class ComentariosViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ComentariosViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ComentariosViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ComentariosViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComentariosViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
