/*
 * Defines three authentication states as a fixed set of enum values.
 */
package com.evvenia.app.feature.auth

enum class AuthState { CARREGANDO, AUTENTICADO, NAO_AUTENTICADO }
