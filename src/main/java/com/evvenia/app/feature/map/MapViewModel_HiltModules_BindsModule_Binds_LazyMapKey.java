package com.evvenia.app.feature.map;

/**
 * lazyClassKeyName must stay equal to MapViewModel's binary name if the class moves.
 */
public final class MapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapViewModel keepFieldType;

  /**
   * Binary name of the class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.evvenia.app.feature.map.MapViewModel";
}
