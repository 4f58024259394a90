package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Second section header. Padding, style and colour must stay in step with the other headers so the
 * headings render alike.
 */
internal val ComposableSingletonsLayerPanelKtLambda6: @Composable LazyItemScope.() -> Unit = {
    val text = "Camadas Importadas"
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
