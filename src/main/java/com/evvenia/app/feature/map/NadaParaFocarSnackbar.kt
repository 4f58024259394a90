/*
 * Shows a snackbar saying there is nothing to focus; the call suspends until the snackbar is
 * dismissed.
 */
package com.evvenia.app.feature.map

import androidx.compose.material3.SnackbarHostState

internal suspend fun mostrarNadaParaFocar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Nada para focar. Importe um GeoJSON georreferenciado ou ative o GPS.")
}
