/*
 * Room row for table alteracoes: named location fields, a geometry kept as GeoJSON text with its
 * type, plus sync fields.
 */
package com.evvenia.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * New rows default to syncStatus "PENDING", updatedAt 0, no remoteId.
 */
@Entity(tableName = "alteracoes")
data class AlteracaoEntity(
    @PrimaryKey val id: String,
    val mapaId: String,
    val nome: String,
    val descricao: String,
    val cidade: String,
    val bairro: String,
    val quadra: String,
    val lote: String,
    val tipo: String,
    val geometriaTipo: String,
    val geoJsonGeometry: String,
    val corLinha: String,
    val criadoEm: Long,
    val atualizadoEm: Long,
    val autorId: String? = null,
    val autorNome: String? = null,
    val syncStatus: String = "PENDING",
    val remoteId: String? = null,
    val updatedAt: Long = 0,
    val deleted: Boolean = false
)
