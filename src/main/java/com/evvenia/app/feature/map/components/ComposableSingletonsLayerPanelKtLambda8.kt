package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Third section header. It reads only theme values and a literal, so it holds no state between
 * compositions.
 */
internal val ComposableSingletonsLayerPanelKtLambda8: @Composable LazyItemScope.() -> Unit = {
    val text = "Alterações Desenhadas"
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
