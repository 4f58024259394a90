/*
 * Models the decoded reply to a sync push request.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let replies with missing keys still decode, with ok then false.
 */
@Serializable
data class SyncPushResponse(
    val ok: Boolean = false,
    val pacoteId: String? = null,
    val counts: CountsDto = CountsDto(),
    val conflitos: List<ConflitoDto> = emptyList(),
)
