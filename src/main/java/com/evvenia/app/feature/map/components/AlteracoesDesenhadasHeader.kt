package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Third section header, styled like the other two.
 */
internal val AlteracoesDesenhadasHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Alterações Desenhadas",
        modifier = Modifier.padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleMedium,
    )
}
