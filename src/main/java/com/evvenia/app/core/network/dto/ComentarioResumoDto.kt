/*
 * Serializable comment summary: id and projetoId must be present, while texto and autor have
 * defaults.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ComentarioResumoDto(
    val id: String,
    val texto: String = "",
    val projetoId: String,
    val autor: AutorDto? = null
)
