/*
 * Serializable comment record: fields other than id and texto fall back to defaults when absent
 * from input.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ComentarioDto(
    val id: String,
    val texto: String,
    val criadoEm: Long = 0L,
    val parentId: String? = null,
    val autor: AutorDto? = null,
    val mencoes: List<MencaoDto> = emptyList()
)
