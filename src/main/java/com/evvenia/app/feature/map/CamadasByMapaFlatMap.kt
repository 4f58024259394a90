package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.CamadaEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Camadas do mapa selecionado. */
class CamadasByMapaFlatMap(private val viewModel: MapViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<CamadaEntity>>, value: String) {
        // The value goes straight to the repository as the map id; layers follow its flow.
        collector.emitAll(viewModel.camadaRepository.getCamadasByMapaId(value))
    }
}
