/*
 * Holds one map pin record with coordinates, timestamps and a deleted flag, serialized with
 * kotlinx.serialization.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input; the rest are required.
 */
@Serializable
data class PinDto(
    val id: String,
    val categoria: String,
    val titulo: String,
    val descricao: String = "",
    val lat: Double,
    val lng: Double,
    val precisaoM: Double? = null,
    val altitudeM: Double? = null,
    val criadoEm: Long = 0L,
    val atualizadoEm: Long = 0L,
    val deleted: Boolean = false,
    val autorId: Int? = null
)
