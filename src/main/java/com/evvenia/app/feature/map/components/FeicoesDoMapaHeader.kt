/*
 * Shows a section heading inside a lazy list, styled the same way as the other section headers,
 * with 8 dp above and below.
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
 * A LazyItemScope extension, so a lazy list can use it as item content without wrapping it.
 */
internal val FeicoesDoMapaHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Feições do mapa",
        modifier = Modifier.padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleMedium,
    )
}
