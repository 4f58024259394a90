/*
 * Holds one serializable trail record for network transfer; kotlinx.serialization builds it from
 * JSON and uses the declared defaults for any absent field.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Only id and nome must be present when decoding; fimEm, geoJsonLine and autorId may be null.
 */
@Serializable
data class TrilhaDto(
    val id: String,
    val nome: String,
    val cor: String = "#E91E63",
    val status: String = "CONCLUIDA",
    val inicioEm: Long = 0L,
    val fimEm: Long? = null,
    val distanciaM: Double = 0.0,
    val geoJsonLine: String? = null,
    val criadoEm: Long = 0L,
    val deleted: Boolean = false,
    val autorId: Int? = null
)
