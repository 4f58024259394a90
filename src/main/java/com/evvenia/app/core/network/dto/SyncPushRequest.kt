/*
 * Serializable body pairing a project id with four DTO lists; any list not supplied defaults to
 * empty.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SyncPushRequest(
    val projetoId: String,
    val alteracoes: List<AlteracaoDto> = emptyList(),
    val pins: List<PinDto> = emptyList(),
    val trilhas: List<TrilhaDto> = emptyList(),
    val fotos: List<FotoDto> = emptyList(),
)
