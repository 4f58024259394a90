package com.evvenia.app.core.file

import java.util.UUID

/**
 * Coordinates are [lon, lat] pairs with elevation dropped, and geometryJson is built from the same
 * list.
 */
data class ParsedFeature(
    val id: String = UUID.randomUUID().toString(),
    val geometryJson: String, // The raw GeoJSON geometry string formatted
    val geometryType: String, // "Point", "LineString", "Polygon"
    val properties: Map<String, String>,
    val coordinates: List<List<Double>> // List of [lon, lat] values
)
