package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.evvenia.app.core.database.entity.MapaEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface MapaDao {
    @Query("SELECT * FROM mapas WHERE deleted = 0 ORDER BY atualizadoEm DESC")
    fun getAllMapas(): Flow<List<MapaEntity>>

    @Query("SELECT * FROM mapas WHERE id = :id")
    fun getMapaById(id: String): Flow<MapaEntity?>

    /**
     * REPLACE deletes an existing row with the same id before inserting. That delete fires ON
     * DELETE CASCADE on the map's pins, trilhas, fotos and comentarios. Returns the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mapa: MapaEntity): Long

    @Delete
    suspend fun delete(mapa: MapaEntity)

    @Query("DELETE FROM mapas WHERE id = :id")
    suspend fun deleteById(id: String)
}
