/*
 * Lists the locally stored maps and the projects on the server, and runs listing, downloading and
 * map deletion in viewModelScope. Each action writes to a private mutable flow that the screen
 * sees only as a read-only StateFlow. Failures, and a successful download, become one message
 * string that stays set until limparMensagem clears it. The loading and download flags are set
 * before each repository call and reset once its Result is handled.
 */
package com.evvenia.app.feature.mapas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.network.dto.ProjetoDto
import com.evvenia.app.core.repository.MapaRepository
import com.evvenia.app.core.repository.ProjetoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MapasViewModel @Inject constructor(
    private val mapaRepository: MapaRepository,
    private val projetoRepository: ProjetoRepository,
) : ViewModel() {

    /**
     * The upstream stays active while collected and for 5 seconds after the last collector leaves,
     * so a collector returning within that window reuses it; emptyList is the value until the
     * first emission.
     */
    val mapas: StateFlow<List<MapaEntity>> = mapaRepository.getAllMapas()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _projetosServidor = MutableStateFlow<List<ProjetoDto>>(emptyList())
    val projetosServidor: StateFlow<List<ProjetoDto>> = _projetosServidor.asStateFlow()

    private val _carregandoProjetos = MutableStateFlow(false)
    val carregandoProjetos: StateFlow<Boolean> = _carregandoProjetos.asStateFlow()

    /** id do projeto em download, ou null. */
    private val _baixandoId = MutableStateFlow<String?>(null)
    val baixandoId: StateFlow<String?> = _baixandoId.asStateFlow()

    private val _mensagem = MutableStateFlow<String?>(null)
    val mensagem: StateFlow<String?> = _mensagem.asStateFlow()

    fun carregarProjetosServidor() {
        viewModelScope.launch {
            _carregandoProjetos.value = true
            // On failure the previous project list is kept and only the message changes, using
            // "erro" when the exception has no message.
            projetoRepository.listar().fold(
                onSuccess = { _projetosServidor.value = it },
                onFailure = { _mensagem.value = "Falha ao listar projetos: ${it.message ?: "erro"}" },
            )
            _carregandoProjetos.value = false
        }
    }

    fun baixarProjeto(id: String) {
        viewModelScope.launch {
            // Only one id is held: a second download started meanwhile overwrites it, and
            // whichever finishes first sets it back to null.
            _baixandoId.value = id
            projetoRepository.baixar(id).fold(
                onSuccess = { _mensagem.value = "Projeto baixado para o dispositivo." },
                onFailure = { _mensagem.value = "Falha ao baixar: ${it.message ?: "erro"}" },
            )
            _baixandoId.value = null
        }
    }

    /**
     * Until this runs, the last message stays visible to every collector.
     */
    fun limparMensagem() { _mensagem.value = null }

    fun deletarMapa(mapa: MapaEntity) {
        viewModelScope.launch {
            mapaRepository.delete(mapa)
        }
    }
}
