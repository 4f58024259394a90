package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.TrilhaEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Trilha sendo gravada no mapa [mapaId], ou null. */
internal suspend fun FlowCollector<TrilhaEntity?>.emitTrilhaAtiva(
    model: MapViewModel, mapaId: String
) {
    emitAll(model.trilhaRepository.getTrilhaAtiva(mapaId))
}
