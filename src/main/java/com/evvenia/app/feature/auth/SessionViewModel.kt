/*
 * Turns the repository's session flow into an authentication state. A non-null session gives
 * AUTENTICADO and null gives NAO_AUTENTICADO. CARREGANDO shows until the first session value
 * arrives.
 */
package com.evvenia.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvenia.app.core.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Estado global de autenticação.
 *
 * O estado deriva do [AuthRepository.session].
 */
@HiltViewModel
class SessionViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /** Estado de auth exposto como StateFlow quente. */
    val authState: StateFlow<AuthState> =
        authRepository.session
            .map { sessao -> if (sessao != null) AuthState.AUTENTICADO else AuthState.NAO_AUTENTICADO }
            .stateIn(viewModelScope, SharingStarted.Eagerly, AuthState.CARREGANDO)

    /** Encerra a sessão. */
    fun logout() {
        // Logout does not set authState here; the state changes only when the session flow emits.
        viewModelScope.launch { authRepository.logout() }
    }
}
