/*
 * Draws a translucent floating toolbar for map shape drawing whose buttons are chosen entirely
 * from the DrawingState passed in. With mode NONE it offers three buttons that start a polyline,
 * polygon or rectangle; in any other mode it shows drawing controls followed by a separator and a
 * cancel button. The composable keeps no state of its own and only forwards clicks to the caller's
 * lambdas, so the caller must update drawingState (mode, vertices, isFinalized) for the toolbar to
 * change. Before finalizing, the controls are GPS vertex, undo and finalize; after it, a single
 * onSalvar button replaces them.
 */
package com.evvenia.app.feature.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evvenia.app.feature.map.drawing.DrawingMode
import com.evvenia.app.feature.map.drawing.DrawingState

/**
 * The modifier is applied to the outer Surface before its own 16dp padding, so caller sizing or
 * alignment wraps that padding too.
 */
@Composable
fun DrawingToolbar(
    drawingState: DrawingState,
    isGpsActive: Boolean,
    onStartPolyline: () -> Unit,
    onStartPolygon: () -> Unit,
    onStartRectangle: () -> Unit,
    onAddGpsVertex: () -> Unit,
    onUndo: () -> Unit,
    onFinalize: () -> Unit,
    onSalvar: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The surface colour is drawn at 90% alpha, so content underneath the toolbar stays partly
    // visible.
    Surface(
        modifier = modifier.padding(16.dp),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f),
        tonalElevation = 8.dp,
        shadowElevation = 4.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // NONE means no shape is being drawn, so only the mode starters are offered.
            if (drawingState.mode == DrawingMode.NONE) {
                // Mode selection buttons
                IconButton(onClick = onStartPolyline, content = { Text("~") })
                IconButton(onClick = onStartPolygon, content = { Text("\u25B3") })
                IconButton(onClick = onStartRectangle, content = { Text("\u25AD") })
            } else {
                // Drawing controls
                val canUndo = drawingState.vertices.isNotEmpty() && !drawingState.isFinalized
                // Minimum vertex counts per mode: a polyline needs 2 or more, a polygon 3 or more,
                // and a rectangle exactly 2. For example, a polygon with 2 vertices cannot
                // finalize, but adding a third enables it. The else branch makes every other mode
                // false.
                val canFinalize = !drawingState.isFinalized && when (drawingState.mode) {
                    DrawingMode.POLYLINE -> drawingState.vertices.size >= 2
                    DrawingMode.POLYGON -> drawingState.vertices.size >= 3
                    DrawingMode.RECTANGLE -> drawingState.vertices.size == 2
                    else -> false
                }

                // Editing buttons are removed outright once finalized, not just disabled.
                if (!drawingState.isFinalized) {
                    // Ponto GPS — oculto depois de finalizado.
                    IconButton(onClick = onAddGpsVertex, enabled = isGpsActive) {
                        // An explicit tint overrides the disabled content colour that IconButton
                        // would otherwise apply, so the faded look has to be reproduced here.
                        Icon(
                            imageVector = Icons.Default.MyLocation,
                            contentDescription = "Marcar aqui (GPS)",
                            tint = if (isGpsActive) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                // 0.38 alpha mimics the standard Material disabled emphasis.
                                LocalContentColor.current.copy(alpha = 0.38f)
                            }
                        )
                    }

                    // Undo stays disabled until at least one vertex exists.
                    IconButton(onClick = onUndo, enabled = canUndo, content = { Text("\u21A9") })

                    IconButton(onClick = onFinalize, enabled = canFinalize) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = "Finalizar",
                            tint = if (canFinalize) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                // Same disabled fade as the GPS icon, driven by canFinalize
                                // instead of isGpsActive.
                                LocalContentColor.current.copy(alpha = 0.38f)
                            }
                        )
                    }
                } else {
                    // Finalized - show save button
                    IconButton(onClick = onSalvar, content = { Text("\uD83D\uDCBE") })
                }

                // Separator
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .width(1.dp)
                        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f))
                )

                // Cancel always available
                IconButton(onClick = onCancel, content = { Text("\u2715") })
            }
        }
    }
}
