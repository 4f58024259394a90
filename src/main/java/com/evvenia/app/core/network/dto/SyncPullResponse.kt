/*
 * Serializable holder of a server time and lists of alteracoes, pins, trilhas and fotos.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so an absent JSON key decodes as 0L or an empty list.
 */
@Serializable
data class SyncPullResponse(
    val serverTime: Long = 0L,
    val alteracoes: List<AlteracaoDto> = emptyList(),
    val pins: List<PinDto> = emptyList(),
    val trilhas: List<TrilhaDto> = emptyList(),
    val fotos: List<FotoDto> = emptyList(),
)
