/*
 * Draws the standard delete icon, tinted with the theme's error color.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Unlike the list-item lambdas, it has no receiver, so it fits any composable slot; the content
 * description is what screen readers announce.
 */
internal val ExcluirIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Excluir",
        tint = MaterialTheme.colorScheme.error,
    )
}
