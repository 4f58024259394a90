package com.evvenia.app.feature.comentarios

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvenia.app.core.database.entity.ComentarioEntity
import com.evvenia.app.core.network.dto.AutorDto
import com.evvenia.app.core.network.dto.ComentarioDto
import com.evvenia.app.core.network.dto.UsuarioDto
import com.evvenia.app.core.repository.ComentariosRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel da thread de comentários.
 *
 *  - **Observa** o cache local via [ComentariosRepository.observar] → a thread aparece mesmo
 *    offline.
 *  - **Atualiza** em background ([ComentariosRepository.atualizar]); erro só vira aviso,
 *    não some a lista.
 *  - **Comenta** via [ComentariosRepository.comentar]; em caso de sucesso o rascunho é limpo.
 *
 * A lista de usuários para o combobox de menção vem do **mesmo** repositório.
 */
@HiltViewModel
class ComentariosViewModel @Inject constructor(
  private val repository: ComentariosRepository,
) : ViewModel() {

  data class UiState(
    val comentarios: List<ComentarioDto> = emptyList(),
    val usuarios: List<UsuarioDto> = emptyList(),
    /** Texto do rascunho do autor (com `@Nome` inseridos pelo combobox). */
    val texto: String = "",
    /** IDs mencionados (do rascunho) — vão no campo estruturado `mencionados`. */
    val mencionados: Set<Int> = emptySet(),
    val carregando: Boolean = false,
    val enviando: Boolean = false,
    val erro: String? = null,
  )

  private val _state = MutableStateFlow(UiState())
  val state: StateFlow<UiState> = _state.asStateFlow()

  private var observacaoJob: Job? = null

  fun carregar(projetoId: String) {
    // Cancel the previous collector so that switching projects leaves only one flow writing
    // `comentarios`.
    observacaoJob?.cancel()
    // Cache local primeiro — a thread aparece na hora, offline ou não.
    observacaoJob = viewModelScope.launch {
      repository.observar(projetoId).collect { locais ->
        _state.update { it.copy(comentarios = locais.map { e -> e.toDto() }, carregando = false) }
      }
    }
    // Usuários (combobox de menção) + atualização em background.
    _state.update { it.copy(carregando = it.comentarios.isEmpty(), erro = null) }
    // The user list is fetched before the refresh, and a failure there is ignored. A cached refresh
    // does not clear `carregando`; the next cache emission does.
    viewModelScope.launch {
      repository.usuarios().onSuccess { u -> _state.update { it.copy(usuarios = u) } }
      repository.atualizar(projetoId)
        .onSuccess { doServidor ->
          // Projeto fora do aparelho: mostra a lista do servidor e para o fluxo do cache (vazio).
          if (doServidor != null) {
            observacaoJob?.cancel()
            _state.update { it.copy(comentarios = doServidor, carregando = false) }
          }
        }
        .onFailure { e ->
          // Offline/erro: avisa, mas mantém a thread cacheada.
          _state.update { it.copy(carregando = false, erro = e.traduz()) }
        }
    }
  }

  fun onTexto(v: String) = _state.update { it.copy(texto = v) }

  /** Acrescenta `@Nome ` ao rascunho e registra o id em `mencionados` (combobox). */
  fun mencionar(usuario: UsuarioDto) {
    _state.update {
      // Espaço antes do `@` só se o rascunho não estiver vazio nem já terminar em espaço.
      val sep = if (it.texto.isEmpty() || it.texto.endsWith(" ")) "" else " "
      it.copy(
        texto = it.texto + sep + "@" + usuario.nome + " ",
        mencionados = it.mencionados + usuario.id,
      )
    }
  }

  fun enviar(projetoId: String) {
    // Snapshot taken before launching; these values are what gets sent.
    val s = _state.value
    // The `enviando` check blocks a second send while one is still in flight.
    if (s.texto.isBlank() || s.enviando) return
    _state.update { it.copy(enviando = true, erro = null) }
    viewModelScope.launch {
      repository.comentar(projetoId, s.texto.trim(), s.mencionados.toList())
        .onSuccess { c ->
          // Limpa o rascunho; a thread vem do fluxo observado, ou, sem ele (projeto fora do
          // aparelho), ganha aqui o comentário aceito pelo servidor, uma vez.
          _state.update { st ->
            val lista = if (observacaoJob?.isActive == false) st.comentarios + c else st.comentarios
            st.copy(comentarios = lista, texto = "", mencionados = emptySet(), enviando = false)
          }
        }
        .onFailure { e -> _state.update { st -> st.copy(enviando = false, erro = e.traduz()) } }
    }
  }

  /** Entidade do cache → DTO de leitura. Aninha o autor. */
  private fun ComentarioEntity.toDto() = ComentarioDto(
    id = id,
    texto = texto,
    criadoEm = criadoEm,
    parentId = parentId,
    autor = autorId?.let { AutorDto(id = it, nome = autorNome ?: "—") },
  )

  private fun Throwable.traduz(): String = when {
    // Checked first, so any message containing "401" counts as an expired session, even for
    // connection exceptions.
    message?.contains("401") == true -> "Sessão expirada. Entre novamente."
    this is UnknownHostException || this is ConnectException ->
      "Sem conexão — mostrando comentários salvos."
    else -> "Falha ao atualizar comentários."
  }
}
