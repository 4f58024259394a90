/*
 * Wraps a serializable user list; an absent usuarios field decodes as empty.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UsuariosResponse(
    val usuarios: List<UsuarioDto> = emptyList()
)
