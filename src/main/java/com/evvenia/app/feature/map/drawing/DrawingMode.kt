package com.evvenia.app.feature.map.drawing

/** What kind of shape is being drawn. */
enum class DrawingMode {
    /**
     * DrawingState starts in this mode unless another is given.
     */
    NONE,       // no active drawing
    POLYLINE,
    POLYGON,
    RECTANGLE,
}
