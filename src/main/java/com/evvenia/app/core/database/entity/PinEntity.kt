package com.evvenia.app.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Every pin's mapaId must match an existing mapas_local id, and deleting that map deletes its
 * pins.
 *
 * New pins start as PENDING, with updatedAt 0 and deleted false.
 */
@Entity(
    tableName = "pins_local",
    foreignKeys = [
        ForeignKey(
            entity = MapaEntity::class,
            parentColumns = ["id"],
            childColumns = ["mapaId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class PinEntity(
    @PrimaryKey val id: String,
    val mapaId: String,
    val categoria: String,
    val titulo: String,
    val descricao: String,
    val lat: Double,
    val lng: Double,
    val precisaoM: Double? = null,
    val altitudeM: Double? = null,
    val criadoEm: Long,
    val atualizadoEm: Long,
    val autorId: String? = null,
    val autorNome: String? = null,
    val syncStatus: String = "PENDING",
    val remoteId: String? = null,
    val updatedAt: Long = 0L,
    val deleted: Boolean = false
)
