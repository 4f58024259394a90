package com.evvenia.app.feature.map

import androidx.compose.ui.geometry.Offset

/**
 * Estado de renderização da lupa. `fingerX/Y` são onde o dedo está;
 * `targetX/Y` é o alvo do snap. `neighbors` e `snapTargets` são as
 * posições de referência desenhadas; `snapped` indica se houve snap.
 */
private data class LoupeState(
    val fingerX: Float,
    val fingerY: Float,
    val targetX: Float,
    val targetY: Float,
    val neighbors: List<Offset>,
    val snapTargets: List<Offset>,
    val snapped: Boolean,
    /** Ângulos até cada vizinho. */
    val neighborAngles: List<Double> = emptyList(),
    /** True se o ângulo está travado. */
    val anguloTravado: Boolean = false,
)
