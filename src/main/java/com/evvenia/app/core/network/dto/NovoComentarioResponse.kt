/*
 * Serializable response holding one ComentarioDto under the comentario key.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NovoComentarioResponse(
    val comentario: ComentarioDto
)
