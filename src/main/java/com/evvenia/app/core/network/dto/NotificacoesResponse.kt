/*
 * Serializable wrapper whose notificacoes list becomes empty when the field is absent.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NotificacoesResponse(
    val notificacoes: List<NotificacaoDto> = emptyList(),
)
