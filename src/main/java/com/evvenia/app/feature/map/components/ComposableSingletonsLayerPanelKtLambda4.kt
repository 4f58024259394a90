package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Section header item. Its 8 dp vertical padding, titleMedium style and primary colour repeat in
 * the other two headers, so change them together.
 */
internal val ComposableSingletonsLayerPanelKtLambda4: @Composable LazyItemScope.() -> Unit = {
    val text = "Feições do mapa"
    val modifier = Modifier.padding(vertical = 8.dp)
    val titleMedium = MaterialTheme.typography.titleMedium
    val primary = MaterialTheme.colorScheme.primary
    Text(
        text = text,
        modifier = modifier,
        color = primary,
        style = titleMedium,
    )
}
