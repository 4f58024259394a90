/*
 * Relays the lists of fotos for one map from the view model's repository into the calling
 * collector.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.FotoEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Fotos do mapa [mapaId]. */
internal suspend fun FlowCollector<List<FotoEntity>>.emitFotosByMapa(
    model: MapViewModel, mapaId: String
) {
    // Suspends until the source flow ends.
    emitAll(model.fotoRepository.getFotosByMapaId(mapaId))
}
