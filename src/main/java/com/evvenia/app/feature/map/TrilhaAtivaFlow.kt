package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.TrilhaEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Forwards each value, including null, until the repository flow completes.
 */
internal suspend fun FlowCollector<TrilhaEntity?>.emitTrilhaAtiva(
    model: MapViewModel, mapaId: String
) {
    emitAll(model.trilhaRepository.getTrilhaAtiva(mapaId))
}
