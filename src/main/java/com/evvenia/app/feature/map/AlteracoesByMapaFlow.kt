/*
 * Relays the lists of alterações for one map from the view model's repository into the calling
 * collector.
 */
package com.evvenia.app.feature.map

import com.evvenia.app.core.database.entity.AlteracaoEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Alterações do mapa [mapaId]. */
internal suspend fun FlowCollector<List<AlteracaoEntity>>.emitAlteracoesByMapa(
    model: MapViewModel, mapaId: String
) {
    // Suspends until the repository flow completes or collection is cancelled.
    emitAll(model.alteracaoRepository.getAlteracoesByMapaId(mapaId))
}
