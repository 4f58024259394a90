/*
 * Renders one alteração as a checkbox row in the export list; whether it is checked is read from
 * selectedIds, so the row keeps no selection of its own. A tap anywhere on the row calls
 * toggleSelection with the id, and the change comes back through a new selectedIds on
 * recomposition.
 */
package com.evvenia.app.feature.export

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.evvenia.app.core.database.entity.AlteracaoEntity

/** Uma alteração com sua caixa de seleção. */
@Composable
fun ExportScreenItem(alteracao: AlteracaoEntity, model: ExportViewModel, selectedIds: Set<String>) {
    Row(
        Modifier.fillMaxWidth()
            .toggleable(value = alteracao.id in selectedIds, role = Role.Checkbox) { model.toggleSelection(alteracao.id) }
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the box only displays the state and the row's toggleable is
        // the single touch target and accessibility node.
        Checkbox(checked = alteracao.id in selectedIds, onCheckedChange = null, modifier = Modifier.padding(12.dp))
        Column {
            Text(alteracao.nome, style = MaterialTheme.typography.bodyLarge)
            Text(
                "${alteracao.tipo} · Quadra ${alteracao.quadra} · Lote ${alteracao.lote}",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
