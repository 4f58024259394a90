/*
 * Relays the repository's flow for the map with the given id into the collector; elements are
 * nullable, so a map may arrive as null.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.MapaEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Resolve o mapa-alvo a partir do mapaId. */
class MapaByIdFlatMap(private val viewModel: MapViewModel) {
    suspend operator fun invoke(collector: FlowCollector<MapaEntity?>, mapaId: String) {
        collector.emitAll(viewModel.mapaRepository.getMapaById(mapaId))
    }
}
