/*
 * Defines a kotlinx-serializable record that pairs descriptive and location text with a geometry
 * kept as a GeoJSON string.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from decoded input, but id, nome, tipo, geometriaTipo
 * and geoJsonGeometry must be present or decoding fails.
 */
@Serializable
data class AlteracaoDto(
    val id: String,
    val nome: String,
    val descricao: String = "",
    val cidade: String = "",
    val bairro: String = "",
    val quadra: String = "",
    val lote: String = "",
    val tipo: String,
    val geometriaTipo: String,
    val geoJsonGeometry: String,
    val corLinha: String = "#FF5722",
    val criadoEm: Long = 0L,
    val atualizadoEm: Long = 0L,
    val deleted: Boolean = false,
    val autorId: Int? = null
)
