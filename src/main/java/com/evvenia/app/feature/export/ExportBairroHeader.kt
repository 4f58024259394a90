/*
 * Draws the header row of one bairro group in the export list; the caller supplies allSelected and
 * the row only reflects it. A tap anywhere on the row asks ExportViewModel to select or clear
 * every alteração of that bairro.
 */
package com.evvenia.app.feature.export

import androidx.compose.foundation.background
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

/** Cabeçalho de um bairro: marca ou desmarca todas as alterações dele. */
@Composable
fun ExportBairroHeader(bairro: String, allSelected: Boolean, model: ExportViewModel) {
    Row(
        Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .toggleable(value = allSelected, role = Role.Checkbox) {
                // it is the proposed new value, the opposite of allSelected, so a partly selected
                // group becomes fully selected on tap.
                if (it) model.selectAllByBairro(bairro) else model.deselectAllByBairro(bairro)
            }
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = allSelected, onCheckedChange = null, modifier = Modifier.padding(12.dp))
        Text(bairro, style = MaterialTheme.typography.titleSmall)
    }
}
