/*
 * Room DAO for a map's camadas: a Flow of every layer for a mapaId, regardless of the deleted
 * flag, plus single-row writes.
 */
package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvenia.app.core.database.entity.CamadaEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CamadaDao {
    @Query("SELECT * FROM camadas WHERE mapaId = :mapaId")
    fun getCamadasByMapaId(mapaId: String): Flow<List<CamadaEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(camada: CamadaEntity)

    @Update
    suspend fun update(camada: CamadaEntity)

    @Delete
    suspend fun delete(camada: CamadaEntity)

    /**
     * Writes only the visivel column, stored as 0 or 1, so syncStatus and updatedAt keep their
     * previous values.
     */
    @Query("UPDATE camadas SET visivel = :visivel WHERE id = :id")
    suspend fun toggleVisibilidade(id: String, visivel: Boolean)
}
