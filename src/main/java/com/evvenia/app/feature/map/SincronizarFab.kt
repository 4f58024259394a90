/*
 * Builds a small floating action button that starts a sync and shows the spinner or icon from
 * SincronizarContent.
 */
package com.evvenia.app.feature.map

import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable

@Composable
internal fun SincronizarFab(sincronizando: Boolean, pendentes: Int, viewModel: MapViewModel) {
    // Taps during a running sync are ignored, so this button never starts a second sync.
    SmallFloatingActionButton(
        onClick = { if (!sincronizando) viewModel.sincronizar() }
    ) { SincronizarContent(sincronizando, pendentes) }
}
