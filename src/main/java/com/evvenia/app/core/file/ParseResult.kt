package com.evvenia.app.core.file

/**
 * boundingBox is null when there are no features; GeoJsonParser also leaves it null when none of
 * them has coordinates.
 */
data class ParseResult(
    val features: List<ParsedFeature>,
    val boundingBox: BoundingBox?
)
