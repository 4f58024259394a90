/*
 * Renders a text button that calls confirmarFechamento with false when tapped, declining the
 * close.
 */
package com.evvenia.app.feature.map

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun ConfirmarFechamentoButton(viewModel: MapViewModel) {
    TextButton(onClick = { viewModel.confirmarFechamento(false) }) { Text("Continuar aberta") }
}
