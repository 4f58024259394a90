/*
 * Draws one stored map as a full-width card with city, neighbourhood and file name, plus a
 * trailing delete button; it holds no state and only forwards taps to its two callbacks.
 */
package com.evvenia.app.feature.mapas

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvenia.app.core.database.entity.MapaEntity

/** Um mapa local: toque abre, lixeira exclui. */
@Composable
fun MapaCard(mapa: MapaEntity, onClick: () -> Unit, onDelete: () -> Unit) {
    // clickable comes after padding, so the 16 dp side and 6 dp vertical margins are outside the
    // tap area.
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clickable(onClick = onClick),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the texts the leftover width, so the delete button keeps its own
            // size.
            Column(Modifier.weight(1f)) {
                Text("${mapa.cidade} — ${mapa.bairro}", style = MaterialTheme.typography.titleMedium)
                Text(mapa.nomeArquivo, style = MaterialTheme.typography.bodySmall)
            }
            // The button handles its own tap, so deleting does not also trigger the card's
            // onClick.
            IconButton(onClick = onDelete) {
                Icon(Icons.Rounded.Delete, contentDescription = "Excluir mapa")
            }
        }
    }
}
