package com.evvenia.app.feature.map.drawing

/** Immutable state of the active drawing session. */
data class DrawingState(
    val mode: DrawingMode = DrawingMode.NONE,
    val vertices: List<DrawingVertex> = emptyList(),
    val isFinalized: Boolean = false,
    /** Index of the currently selected vertex, or null if none. */
    val selectedVertexIndex: Int? = null,
)
