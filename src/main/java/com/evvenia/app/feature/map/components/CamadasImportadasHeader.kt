/*
 * Renders a fixed section title as a lazy list item, using the theme's primary color and medium
 * title style.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An extension lambda on LazyItemScope, so it can be passed directly as the content of a lazy list
 * item.
 */
internal val CamadasImportadasHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Camadas Importadas",
        modifier = Modifier.padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleMedium,
    )
}
