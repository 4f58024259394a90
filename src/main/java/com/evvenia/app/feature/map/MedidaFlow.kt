/*
 * Turns a DrawingState flow into a Medida flow by collecting the source through MedidaCollector
 * with the shared view model.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.geo.AlteracaoGeoProcessor
import com.evvenia.app.feature.map.drawing.DrawingState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MedidaFlow(
    private val source: Flow<DrawingState>,
    private val model: MapViewModel
) : Flow<AlteracaoGeoProcessor.Medida> {
    override suspend fun collect(collector: FlowCollector<AlteracaoGeoProcessor.Medida>) {
        // Each call to collect starts its own collection of source.
        source.collect(MedidaCollector(collector, model))
    }
}
