/*
 * Stores each captured latitude/longitude point of a trilha as a pontos_trilha row tied to its
 * parent trilha by trilhaId.
 */
package com.evvenia.app.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a trilhas row deletes its points through the cascade, and the trilhaId index covers
 * lookups by trilha.
 */
@Entity(
    tableName = "pontos_trilha",
    foreignKeys = [
        ForeignKey(
            entity = TrilhaEntity::class,
            parentColumns = ["id"],
            childColumns = ["trilhaId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("trilhaId")],
)
/**
 * Altitude, precision and speed default to null, so a point can be stored without them;
 * capturadoEm has no default and must always be supplied.
 */
data class PontoTrilhaEntity(
    @PrimaryKey val id: String,
    val trilhaId: String,
    val lat: Double,
    val lng: Double,
    val altitudeM: Double? = null,
    val precisaoM: Double? = null,
    val velocidadeMs: Double? = null,
    val capturadoEm: Long,
)
