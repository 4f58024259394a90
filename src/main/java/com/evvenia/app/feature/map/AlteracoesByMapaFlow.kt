package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.AlteracaoEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Suspends until the repository flow completes, forwarding every list it emits.
 */
internal suspend fun FlowCollector<List<AlteracaoEntity>>.emitAlteracoesByMapa(
    model: MapViewModel, mapaId: String
) {
    emitAll(model.alteracaoRepository.getAlteracoesByMapaId(mapaId))
}
