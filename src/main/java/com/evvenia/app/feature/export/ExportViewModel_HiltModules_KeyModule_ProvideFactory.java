/*
 * Wraps KeyModule's constant true as a Dagger Factory. get() and static provide() both delegate to
 * KeyModule.provide(), and create() returns one shared instance.
 */
package com.evvenia.app.feature.export;

import dagger.internal.Factory;

public final class ExportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the instance until create() first touches it, relying on
   * class initialization running once.
   */
  private static final class InstanceHolder {
    static final ExportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
