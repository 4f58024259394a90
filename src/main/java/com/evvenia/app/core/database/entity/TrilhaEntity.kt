package com.evvenia.app.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a mapa cascades here and, through the pontos_trilha foreign key, on to every point of
 * its trilhas.
 *
 * Rows built without status or syncStatus start as GRAVANDO and PENDING.
 */
@Entity(
    tableName = "trilhas",
    foreignKeys = [
        ForeignKey(
            entity = MapaEntity::class,
            parentColumns = ["id"],
            childColumns = ["mapaId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("mapaId"), Index("syncStatus")],
)
data class TrilhaEntity(
    @PrimaryKey val id: String,
    val mapaId: String,
    val nome: String,
    val cor: String = "#E91E63",
    val status: String = "GRAVANDO",
    val inicioEm: Long,
    val fimEm: Long? = null,
    val distanciaM: Double = 0.0,
    val geoJsonLine: String? = null,
    val autorId: String? = null,
    val autorNome: String? = null,
    val syncStatus: String = "PENDING",
    val remoteId: String? = null,
    val updatedAt: Long = 0,
    val deleted: Boolean = false,
)
