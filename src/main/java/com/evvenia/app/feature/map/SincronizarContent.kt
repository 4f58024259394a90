/*
 * Chooses the sync button's content: a small spinner while a sync runs, otherwise a cloud sync
 * icon whose description reports the pending count.
 */
package com.evvenia.app.feature.map

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SincronizarContent(sincronizando: Boolean, pendentes: Int) {
    if (sincronizando) {
        // The 22 dp size and 2 dp stroke keep the spinner close to the standard 24 dp icon it
        // replaces.
        CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
    } else {
        Icon(
            Icons.Default.CloudSync,
            contentDescription = "Sincronizar ($pendentes pendentes)"
        )
    }
}
