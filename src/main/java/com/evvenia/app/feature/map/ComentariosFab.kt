/*
 * Wraps the comment icon in a small floating action button that calls the supplied navigation
 * callback when tapped.
 */
package com.evvenia.app.feature.map

import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable

@Composable
internal fun ComentariosFab(onNavigateToComentarios: () -> Unit, comentariosCount: Int) {
    SmallFloatingActionButton(onClick = onNavigateToComentarios) {
        ComentariosIcon(comentariosCount)
    }
}
