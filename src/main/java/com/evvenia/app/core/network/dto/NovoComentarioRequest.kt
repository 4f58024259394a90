/*
 * Serializable comment payload; parentId and mencoes default to null and an empty list.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NovoComentarioRequest(
    val texto: String,
    val parentId: String? = null,
    val mencoes: List<Int> = emptyList()
)
