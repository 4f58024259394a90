/*
 * Keeps the notifications screen state in one StateFlow, and each method replaces it with a copy.
 * carregar fetches the list on viewModelScope and stores either the list or an error message.
 * marcarTodasLidas marks items read in memory first, then on the server, and undoes only the ids
 * it sent if that call fails.
 */
package com.evvenia.app.feature.notificacoes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evvenia.app.core.network.dto.NotificacaoDto
import com.evvenia.app.core.repository.NotificacoesRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotificacoesViewModel @Inject constructor(
    private val repository: NotificacoesRepository
) : ViewModel() {

    data class UiState(
        val notificacoes: List<NotificacaoDto> = emptyList(),
        val carregando: Boolean = false,
        val erro: String? = null
    ) {
        /**
         * Computed from the list on every read, so it follows each copy without separate
         * bookkeeping; for example, three items with one read gives 2.
         */
        val naoLidas: Int get() = notificacoes.count { !it.lida }
    }

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    fun carregar() {
        // Clears any earlier error, so a retry shows only the loading state until the result
        // arrives.
        _state.update { it.copy(carregando = true, erro = null) }
        viewModelScope.launch {
            repository.listar()
                .onSuccess { list -> _state.update { it.copy(notificacoes = list, carregando = false) } }
                .onFailure { _state.update { s -> s.copy(carregando = false, erro = "Não foi possível carregar.") } }
        }
    }

    fun marcarTodasLidas() {
        // Captured before the local update, so a rollback reverts only the items that were unread
        // at this moment.
        val ids = _state.value.notificacoes.filter { !it.lida }.map { it.id }
        // With nothing unread, neither the state nor the repository is touched.
        if (ids.isEmpty()) return
        // The list is marked read locally before the repository call finishes, so the badge count
        // drops at once. A failed call marks those ids unread again, as the server still has them.
        _state.update { it.copy(notificacoes = it.notificacoes.map { n -> n.copy(lida = true) }) }
        viewModelScope.launch {
            repository.marcarLidas(ids).onFailure {
                // Works on the current state rather than a snapshot, so changes made while the
                // call ran are kept.
                _state.update { s ->
                    s.copy(notificacoes = s.notificacoes.map { n -> if (n.id in ids) n.copy(lida = false) else n })
                }
            }
        }
    }
}
