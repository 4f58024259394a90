/*
 * Relays the PIN lists for one map from the view model's repository into the calling collector.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.PinEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** PINs do mapa [mapaId]. */
internal suspend fun FlowCollector<List<PinEntity>>.emitPinsByMapa(
    model: MapViewModel, mapaId: String
) {
    // Suspends while the source is collected.
    emitAll(model.pinRepository.getPinsByMapaId(mapaId))
}
