package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.model.CategoriaPin

/**
 * Salva (novo PIN) ou atualiza (PIN editado) o draft.
 * Em novo PIN: usa posição do draft.
 * Em edição: preserva lat/lng/GPS originais; muda só categoria, título,
 * descrição e atualizadoEm.
 */
internal class SalvarPinAction(
    private val emEdicao: PinEntity?,
    private val viewModel: MapViewModel,
    private val categoria: CategoriaPin,
    private val tituloFinal: String,
    private val descricao: String,
    private val mapaId: String,
) {
    suspend operator fun invoke() {
        if (emEdicao == null) {
            // Criação: usa posição do draft.
            val draft = viewModel._pinDraft.value ?: return
            val (autorId, autorNome) = viewModel.autor()
            viewModel.pinRepository.savePin(
                mapaId = mapaId,
                categoria = categoria,
                titulo = tituloFinal,
                descricao = descricao.trim(),
                lat = draft.lat,
                lng = draft.lng,
                precisaoM = draft.precisaoM,
                altitudeM = draft.altitudeM,
                autorId = autorId,
                autorNome = autorNome
            )
            viewModel.tryEmit("PIN \"$tituloFinal\" salvo.")
        } else {
            // Edição: copia entidade com novos campos editáveis; preserva
            // posição e GPS originais.
            val atualizado = emEdicao.copy(
                categoria = categoria.name,
                titulo = tituloFinal,
                descricao = descricao.trim(),
                atualizadoEm = System.currentTimeMillis()
            )
            viewModel.pinRepository.update(atualizado)
            viewModel.tryEmit("PIN \"$tituloFinal\" atualizado.")
        }
        // Reached only after save or update returns; if the repository throws, the form stays
        // open.
        viewModel.fecharPinForm()
    }
}
