package com.evvenia.app.feature.map.drawing

/** A single vertex in latitude/longitude coordinates. */
data class DrawingVertex(val lat: Double, val lng: Double)
