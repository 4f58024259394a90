/*
 * Adds a fixed 16 dp vertical gap as one lazy list item.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A top-level lambda value, so every use shares one instance.
 */
internal val CamadasSectionSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        Modifier.height(16.dp),
    )
}
