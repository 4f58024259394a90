/*
 * Room row for table camadas: a named layer tied to a map by mapaId, its GeoJSON stored as text.
 */
package com.evvenia.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaults: visible, colour "#FF5722", status "PENDING".
 */
@Entity(tableName = "camadas")
data class CamadaEntity(
    @PrimaryKey val id: String,
    val mapaId: String,
    val nome: String,
    val tipoArquivo: String,
    val geoJsonData: String,
    val visivel: Boolean = true,
    val corLinha: String = "#FF5722",
    val criadoEm: Long,
    val syncStatus: String = "PENDING",
    val remoteId: String? = null,
    val updatedAt: Long = 0,
    val deleted: Boolean = false
)
