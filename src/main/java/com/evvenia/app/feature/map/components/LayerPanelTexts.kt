package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// The layer panel's remaining fixed texts: import button, delete dialog (confirm, title, cancel) and the empty list.
internal val ImportarGeoJsonText: @Composable RowScope.() -> Unit = { Text("+ Importar GeoJSON") }
internal val ExcluirText: @Composable RowScope.() -> Unit = { Text("Excluir") }
internal val ExcluirFeicaoTitle: @Composable () -> Unit = { Text("Excluir feição?") }
internal val NenhumaCamadaText: @Composable LazyItemScope.() -> Unit = {
    Text("Nenhuma camada importada e nenhuma alteração gerada", style = MaterialTheme.typography.bodySmall)
}
internal val CancelarText: @Composable RowScope.() -> Unit = { Text("Cancelar") }
