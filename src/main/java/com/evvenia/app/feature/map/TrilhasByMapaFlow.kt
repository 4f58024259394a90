/*
 * Relays the trilha lists for one map from the view model's repository into the calling collector.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.TrilhaEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Trilhas do mapa [mapaId]. */
internal suspend fun FlowCollector<List<TrilhaEntity>>.emitTrilhasByMapa(
    model: MapViewModel, mapaId: String
) {
    // Suspends until the source ends.
    emitAll(model.trilhaRepository.getTrilhasByMapaId(mapaId))
}
