package com.evvenia.app.feature.map

import com.evvenia.app.core.geo.AlteracaoGeoProcessor

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each DrawingState to a Medida using AlteracaoGeoProcessor.medir and emits it downstream.
 */
internal class MedidaCollector<T>(
    private val collector: FlowCollector<AlteracaoGeoProcessor.Medida>,
    private val model: com.evvenia.app.feature.map.MapViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a DrawingState throws ClassCastException here.
        val state = value as com.evvenia.app.feature.map.drawing.DrawingState
        // Mode NONE or fewer than two vertices gives a zero Medida without calling medir.
        val medida = if (state.mode != com.evvenia.app.feature.map.drawing.DrawingMode.NONE &&
            state.vertices.size >= 2) {
            // every mode except a polyline is measured as a closed shape
            val isPoly = state.mode != com.evvenia.app.feature.map.drawing.DrawingMode.POLYLINE
            // Points are passed longitude first, as [lng, lat].
            model.geoProcessor.medir(state.vertices.map { doubleArrayOf(it.lng, it.lat) }, isPoly)
        } else {
            AlteracaoGeoProcessor.Medida(0.0, 0.0)
        }
        collector.emit(medida)
    }
}
