/*
 * Turns the comment count into badge text, capping it so the badge stays short.
 */
package com.evvenia.app.feature.map

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ComentariosBadgeText(comentariosCount: Int) {
    Text(if (comentariosCount > 99) "99+" else comentariosCount.toString())
}
