/*
 * Adds ComentariosViewModel to Hilt's view-model maps. BindsModule binds it as a ViewModel under
 * its class key, and KeyModule puts a true entry under that same key. LazyClassKey lets the class
 * be referred to by name.
 */
package com.evvenia.app.feature.comentarios;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ComentariosViewModel_HiltModules {
  private ComentariosViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ComentariosViewModel.class)
    public abstract ViewModel binds(ComentariosViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ComentariosViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
