package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.TrilhaEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Suspends until the repository flow completes, forwarding every list it emits.
 */
internal suspend fun FlowCollector<List<TrilhaEntity>>.emitTrilhasByMapa(
    model: MapViewModel, mapaId: String
) {
    emitAll(model.trilhaRepository.getTrilhasByMapaId(mapaId))
}
