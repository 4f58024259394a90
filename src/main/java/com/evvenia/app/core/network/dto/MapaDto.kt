package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Only id is required. Bounds and pdfQuad are null when the server has no georeference; pdfQuad is
 * "lat,lng;lat,lng;lat,lng;lat,lng" (TL, TR, BR, BL), as written by GeoPdfParser.GeoQuad.encode.
 */
@Serializable
data class MapaDto(
    val id: String,
    val nome: String = "",
    val pdfUrl: String? = null,
    val minLat: Double? = null,
    val minLng: Double? = null,
    val maxLat: Double? = null,
    val maxLng: Double? = null,
    val pdfQuad: String? = null,
)
