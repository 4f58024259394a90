/*
 * Holds the login form's email, password, loading flag and error message in one state flow, checks
 * the fields, calls the repository login in the view model scope and turns any failure into a user
 * message. It also mirrors the repository's session-expired flag, starting at false.
 */
package com.evvenia.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvenia.app.core.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /** true quando a sessão expirou. */
    val sessaoExpirou: StateFlow<Boolean> =
        authRepository.sessaoExpirou
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    data class UiState(
        val email: String = "",
        val senha: String = "",
        val carregando: Boolean = false,
        val erro: String? = null
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Editing either field clears any error shown.
     */
    fun onEmail(v: String) = _state.update { it.copy(email = v, erro = null) }
    fun onSenha(v: String) = _state.update { it.copy(senha = v, erro = null) }

    fun login(onSucesso: () -> Unit) {
        // Taken before launching, so the request uses the fields as they were when login was
        // called.
        val s = _state.value
        // Whitespace-only input counts as blank, so "   " shows the message and sends no request.
        if (s.email.isBlank() || s.senha.isBlank()) {
            _state.update { it.copy(erro = "Informe email e senha.") }
            return
        }
        _state.update { it.copy(carregando = true, erro = null) }
        viewModelScope.launch {
            val result = authRepository.login(s.email, s.senha)
            if (result.isSuccess) {
                _state.update { it.copy(carregando = false) }
                onSucesso()
            }
            // Only a failed result has an exception, so success never reaches this update.
            result.exceptionOrNull()?.let { e ->
                _state.update { it.copy(carregando = false, erro = traduzErro(e)) }
            }
        }
    }

    // Mensagens amigáveis pro usuário.
    private fun traduzErro(e: Throwable): String = when {
        // Checked first, so a message containing "401" wins over the connection type check; a null
        // message skips to it.
        e.message?.contains("401") == true -> "Credenciais inválidas."
        e is UnknownHostException || e is ConnectException -> "Sem conexão com o servidor. Verifique a rede."
        else -> "Não foi possível entrar. Tente novamente."
    }
}
