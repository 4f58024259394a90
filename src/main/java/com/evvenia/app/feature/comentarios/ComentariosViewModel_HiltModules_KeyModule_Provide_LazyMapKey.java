/*
 * Holds ComentariosViewModel's fully qualified class name as the lazy map key for the KeyModule's
 * boolean entry.
 */
package com.evvenia.app.feature.comentarios;

public final class ComentariosViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evvenia.app.feature.comentarios.ComentariosViewModel";

  static ComentariosViewModel keepFieldType;
}
