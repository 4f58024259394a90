package com.evvenia.app.feature.map

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Conta comentários a partir do id recebido.
 */
class ContarComentariosFlatMap(private val viewModel: MapViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Int>, value: String) {
        // Relays each count for the given id; suspends until the repository flow completes.
        collector.emitAll(viewModel.comentariosRepository.contar(value))
    }
}
