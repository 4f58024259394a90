/*
 * Wraps content in a Material3 light color scheme with Indigo as primary, IndigoClaro as primary
 * container and Ambar as secondary; every other role keeps the lightColorScheme default.
 */
package com.evvenia.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.evvenia.app.feature.mapas.Indigo

private val IndigoClaro = Color(0xFFE8EAF6)
private val Ambar = Color(0xFFFFA000)

/** Tema Material3 do app. */
@Composable
fun AzimutTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = Indigo,
            primaryContainer = IndigoClaro,
            secondary = Ambar,
        ),
        content = content,
    )
}
