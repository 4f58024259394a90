/*
 * Serializable wrapper for a list of ComentarioDto, decoded as empty when absent.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ComentariosResponse(
    val comentarios: List<ComentarioDto> = emptyList()
)
