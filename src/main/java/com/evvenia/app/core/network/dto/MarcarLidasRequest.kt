package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Ids of the notifications to mark as read, the same String ids as in NotificacaoDto.
 */
@Serializable
data class MarcarLidasRequest(
    val ids: List<String>,
)
