/*
 * Inserts a 16 dp empty vertical gap as a lazy list item.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A single shared lambda instance; it draws nothing, only taking up height.
 */
internal val FeicoesSectionSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        Modifier.height(16.dp),
    )
}
