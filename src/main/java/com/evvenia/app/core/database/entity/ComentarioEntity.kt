package com.evvenia.app.core.database.entity

/**
 * Comentário em um mapa. `parentId` aponta para o comentário pai, quando houver.
 */
data class ComentarioEntity(
    val id: String,
    val mapaId: String,
    val texto: String,
    val parentId: String? = null,
    val autorId: Int? = null,
    val autorNome: String? = null,
    val criadoEm: Long = 0,                // epoch ms
    val deleted: Boolean = false,          // soft-delete
)
