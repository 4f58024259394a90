/*
 * Renders one row of a lazy layer list, with the layer's name on one line and a switch showing
 * whether it is visible. The class holds the layer list and the toggle callback, so its invoke
 * extension can serve as item content looked up by index. Each switch change goes to a
 * LayerPanelToggle built from that callback and that row's layer.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.evvenia.app.core.database.entity.CamadaEntity

internal class LayerPanelItemContent(
    private val items: List<CamadaEntity>,
    private val onToggleCamada: (CamadaEntity, Boolean) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or List.get throws.
        val camada = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all width the switch leaves free, so the switch stays at
            // the row's end and a long name ends in an ellipsis.
            Text(
                text = camada.nome,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
            Switch(
                checked = camada.visivel,
                onCheckedChange = remember(onToggleCamada, camada) {
                    LayerPanelToggle(onToggleCamada, camada)
                },
            )
        }
    }
}
