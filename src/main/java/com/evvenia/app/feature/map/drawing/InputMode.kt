package com.evvenia.app.feature.map.drawing

/** Modes available for placing a vertex while drawing. */
enum class InputMode {
    /**
     * Declaration order fixes each constant's ordinal; reordering changes it.
     */
    MIRA,
    TOQUE,
    GPS,
}
