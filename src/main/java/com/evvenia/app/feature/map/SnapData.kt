package com.evvenia.app.feature.map

import org.maplibre.android.geometry.LatLng

/**
 * Precomputed snap points and segments.
 */
internal data class SnapData(
    val points: List<LatLng>,
    val segments: List<Pair<LatLng, LatLng>>,
)
