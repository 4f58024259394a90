/*
 * Picks the trail button's icon and description from whether a trail is being recorded.
 */
package com.evvenia.app.feature.map

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Route
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.evvenia.app.core.database.entity.TrilhaEntity

@Composable
internal fun TrilhaIcon(trilhaAtiva: TrilhaEntity?) {
    Icon(
        if (trilhaAtiva != null) Icons.Default.Stop else Icons.Default.Route,
        contentDescription = if (trilhaAtiva != null) "Parar trilha" else "Gravar trilha"
    )
}
