/*
 * Flat-map step that relays, for a given map id, the repository's flow of comment counts into the
 * collector unchanged.
 */
package com.evvenia.app.feature.map

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Conta os comentários do mapa.
 */
class ContarComentariosFlatMap(private val viewModel: MapViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Int>, mapaId: String) {
        collector.emitAll(viewModel.comentariosRepository.contar(mapaId))
    }
}
