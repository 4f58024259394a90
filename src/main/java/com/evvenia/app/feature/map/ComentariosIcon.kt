/*
 * Draws the comment icon and puts the current comment count in its accessibility description, so
 * screen readers announce how many comments exist.
 */
package com.evvenia.app.feature.map

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Comment
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun ComentariosIcon(comentariosCount: Int) {
    Icon(
        Icons.AutoMirrored.Filled.Comment,
        contentDescription = "Comentários ($comentariosCount)"
    )
}
