/*
 * Describes one photo with its coordinates, caption and a deleted flag, as data decoded from or
 * encoded to a serialized form.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Decoding needs id, url, lat and lng; every other field takes its default when absent.
 */
@Serializable
data class FotoDto(
    val id: String,
    val pinId: String? = null,
    val url: String,
    val legenda: String = "",
    val lat: Double,
    val lng: Double,
    val precisaoM: Double? = null,
    val altitudeM: Double? = null,
    val criadoEm: Long = 0,
    val deleted: Boolean = false,
    val autorId: Int? = null,
)
