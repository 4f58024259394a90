/*
 * Holds SessionViewModel's fully qualified class name as the lazy map key for the BindsModule
 * entry.
 */
package com.evvenia.app.feature.auth;

public final class SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.evvenia.app.feature.auth.SessionViewModel";

  static SessionViewModel keepFieldType;
}
