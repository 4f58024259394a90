/*
 * Holds LoginViewModel's fully qualified class name as the lazy map key for the KeyModule entry.
 */
package com.evvenia.app.feature.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evvenia.app.feature.auth.LoginViewModel";

  static LoginViewModel keepFieldType;
}
