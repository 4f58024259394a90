package com.evvenia.app.core.file

/**
 * boundingBox is null exactly when features is empty.
 */
data class ParseResult(
    val features: List<ParsedFeature>,
    val boundingBox: BoundingBox?
)
