/*
 * Emits one map's total pending count, summed over four repository count flows.
 */
package com.evvenia.app.feature.map

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Int>.emitPendentesCount(
    model: MapViewModel, mapaId: String
) {
    // Nothing is emitted until all four have emitted once; after that any change re-sums them,
    // e.g. 2+0+1+3 gives 6.
    emitAll(combine(
        model.pinRepository.countPendentesByMapa(mapaId),
        model.alteracaoRepository.countPendentesByMapa(mapaId),
        model.trilhaRepository.countPendentesByMapa(mapaId),
        model.fotoRepository.countPendentesByMapa(mapaId),
    ) { pins, alts, trilhas, fotos ->
        pins + alts + trilhas + fotos
    })
}
