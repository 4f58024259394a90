/*
 * Serializable record that needs only id and tipo; lida, criadoEm and comentario take their
 * defaults when absent.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NotificacaoDto(
    val id: String,
    val tipo: String,
    val lida: Boolean = false,
    val criadoEm: Long = 0L,
    val comentario: ComentarioResumoDto? = null,
)
