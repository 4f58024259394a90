package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * DTOs para deserialização das respostas da API do Evvenia.
 */

@Serializable
data class AutorDto(
    val id: Int,
    val nome: String,
)
