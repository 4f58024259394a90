/*
 * Flat-map step: for each map id, relays that map's layer flow from the repository into the
 * collector.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.CamadaEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Camadas do mapa selecionado. */
class CamadasByMapaFlatMap(private val viewModel: MapViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<CamadaEntity>>, mapaId: String) {
        // emitAll suspends until the repository flow completes.
        collector.emitAll(viewModel.camadaRepository.getCamadasByMapaId(mapaId))
    }
}
