/*
 * Serializable record needing only id and nome; email and avatar take their defaults when absent.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UsuarioDto(
    val id: Int,
    val nome: String,
    val email: String = "",
    val avatar: String? = null,
)
