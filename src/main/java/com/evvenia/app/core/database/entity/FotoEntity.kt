package com.evvenia.app.core.database.entity

/**
 * Foto anexada a um mapa, opcionalmente ligada a um pin por `pinId`.
 * Soft-delete por `deleted`.
 */
data class FotoEntity(
    val id: String,
    val mapaId: String,
    val pinId: String? = null,
    val filePath: String,                     // caminho do arquivo no app local
    val legenda: String = "",
    val lat: Double,
    val lng: Double,
    val altitudeM: Double? = null,
    val precisaoM: Double? = null,
    val autorId: String? = null,
    val autorNome: String? = null,
    val criadoEm: Long,
    val syncStatus: String = "PENDING",
    val remoteId: String? = null,
    val updatedAt: Long = 0,
    val deleted: Boolean = false,             // soft-delete
)
