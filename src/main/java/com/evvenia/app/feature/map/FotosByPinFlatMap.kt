/*
 * Flat-map step that turns the selected pin into its photo-list flow and forwards every emission
 * to the collector.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.PinEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Flat-map: emite lista de fotos do pin selecionado (vazia se null). */
class FotosByPinFlatMap(private val viewModel: MapViewModel) {
    suspend operator fun invoke(collector: FlowCollector<List<FotoEntity>>, pin: PinEntity?) {
        collector.emitAll(
            if (pin == null) {
                // With no pin, it emits one empty list, so collectors still receive a value.
                flowOf(emptyList())
            } else {
                // Photos are looked up by the pin's id only.
                viewModel.fotoRepository.getFotosByPin(pin.id)
            }
        )
    }
}
