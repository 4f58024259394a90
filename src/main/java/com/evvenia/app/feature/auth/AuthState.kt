package com.evvenia.app.feature.auth

/**
 * An exhaustive when over this must handle all three, CARREGANDO included.
 */
enum class AuthState { CARREGANDO, AUTENTICADO, NAO_AUTENTICADO }
