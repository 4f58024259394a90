/*
 * Renders the maps as a lazy column of cards and gives each card two click handlers built as small
 * function objects. One handler passes its map to the navigation callback, and the other asks the
 * view model to delete that map.
 */
package com.evvenia.app.feature.mapas

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evvenia.app.core.database.entity.MapaEntity

@Composable
fun MapaList(
    mapas: List<MapaEntity>,
    onNavigateToMap: (MapaEntity) -> Unit,
    viewModel: MapasViewModel
) {
    LazyColumn {
        items(
            items = mapas,
            itemContent = { mapa ->
                val onNavigate = remember(onNavigateToMap, mapa) {
                    // Remembered per item with the callback and map as keys, so recompositions
                    // reuse this instance until either key changes.
                    NavigateToMapAction(onNavigateToMap, mapa)
                }
                val onDelete = remember(viewModel, mapa) {
                    DeleteMapaAction(viewModel, mapa)
                }
                MapaCard(mapa, onNavigate, onDelete)
            }
        )
    }
}

/**
 * Implements the no-argument function type, so MapaCard can take it as an ordinary click handler.
 */
private class NavigateToMapAction(
    private val onNavigateToMap: (MapaEntity) -> Unit,
    private val mapa: MapaEntity
) : () -> Unit {
    override fun invoke() {
        onNavigateToMap(mapa)
    }
}

private class DeleteMapaAction(
    private val viewModel: MapasViewModel,
    private val mapa: MapaEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.deletarMapa(mapa)
    }
}
