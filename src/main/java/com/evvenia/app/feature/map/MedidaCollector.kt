package com.evvenia.app.feature.map

import com.evvenia.app.core.geo.AlteracaoGeoProcessor
import com.evvenia.app.feature.map.drawing.DrawingMode
import com.evvenia.app.feature.map.drawing.DrawingState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each DrawingState to a Medida using AlteracaoGeoProcessor.medir and emits it downstream.
 */
internal class MedidaCollector(
    private val collector: FlowCollector<AlteracaoGeoProcessor.Medida>,
    private val model: MapViewModel
) : FlowCollector<DrawingState> {
    override suspend fun emit(value: DrawingState) {
        // Mode NONE or fewer than two vertices gives a zero Medida without calling medir.
        val medida = if (value.mode != DrawingMode.NONE && value.vertices.size >= 2) {
            // every mode except a polyline is measured as a closed shape
            val fechar = value.mode != DrawingMode.POLYLINE
            // Points are passed longitude first, as [lng, lat].
            model.geoProcessor.medir(value.vertices.map { doubleArrayOf(it.lng, it.lat) }, fechar)
        } else {
            AlteracaoGeoProcessor.Medida(0.0, 0.0)
        }
        collector.emit(medida)
    }
}
