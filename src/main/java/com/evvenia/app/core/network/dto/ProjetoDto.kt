/*
 * Kotlinx-serializable item where only id and nome are required; the other text fields default to
 * empty strings.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProjetoDto(
    val id: String,
    val nome: String,
    val cidade: String = "",
    val bairro: String = "",
    val descricao: String = "",
)
