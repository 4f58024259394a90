/*
 * Describes one map layer decoded from JSON; only id is required, and omitted fields take the
 * defaults below.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CamadaDto(
    val id: String,
    val nome: String = "",
    val tipoArquivo: String = "geojson",
    val geoJsonData: String = "",
    val corLinha: String = "#FF5722",
)
