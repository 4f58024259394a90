package com.evvenia.app.feature.export;

/**
 * lazyClassKeyName must stay equal to ExportViewModel's binary name if the class moves.
 */
public final class ExportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExportViewModel keepFieldType;

  /**
   * Binary name of the class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.evvenia.app.feature.export.ExportViewModel";
}
