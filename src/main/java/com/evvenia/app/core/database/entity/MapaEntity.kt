/*
 * Room row for a locally stored map, with its PDF and optional MBTiles paths, an optional lat/lng
 * bounding box and sync fields; deleting a row cascades to pins_local.
 */
package com.evvenia.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * New rows default to PENDING sync status, updatedAt 0 and not deleted, while the bounds, pdfQuad
 * and remoteId default to null.
 */
@Entity(tableName = "mapas_local")
data class MapaEntity(
    @PrimaryKey val id: String,
    val cidade: String,
    val bairro: String,
    val pdfFilePath: String,
    val nomeArquivo: String,
    val mbtilesFilePath: String? = null,
    val minLat: Double? = null,
    val minLng: Double? = null,
    val maxLat: Double? = null,
    val maxLng: Double? = null,
    val pdfQuad: String? = null,
    val criadoEm: Long,
    val syncStatus: String = "PENDING",
    val remoteId: String? = null,
    val updatedAt: Long = 0L,
    val deleted: Boolean = false
)
