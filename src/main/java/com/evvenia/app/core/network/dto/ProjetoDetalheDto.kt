/*
 * Holds a project's detail for kotlinx serialization; only id and nome are required, and missing
 * text or list fields default to empty.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProjetoDetalheDto(
    val id: String,
    val nome: String,
    val cidade: String = "",
    val bairro: String = "",
    val descricao: String = "",
    val mapas: List<MapaDto> = emptyList(),
    val camadas: List<CamadaDto> = emptyList(),
)
