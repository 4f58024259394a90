/*
 * Geographic envelope with longitude before latitude, minimum corner then maximum corner.
 */
package com.evvenia.app.core.file

data class BoundingBox(
    val minLng: Double,
    val minLat: Double,
    val maxLng: Double,
    val maxLat: Double,
)
