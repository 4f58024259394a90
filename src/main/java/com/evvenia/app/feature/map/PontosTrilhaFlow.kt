/*
 * Emits the active trilha's points, or one empty list when no trilha is active.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.TrilhaEntity
import com.evvenia.app.core.database.entity.PontoTrilhaEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<List<PontoTrilhaEntity>>.emitPontosDaTrilha(
    model: MapViewModel, trilhaAtiva: TrilhaEntity?
) {
    // A null trilhaAtiva yields flowOf(emptyList()), which emits once and then completes.
    emitAll(trilhaAtiva?.let { model.trilhaRepository.getPontosByTrilha(it.id) } ?: flowOf(emptyList()))
}
