package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert

import com.evvenia.app.core.database.entity.MapaEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface MapaDao {
    @Query("SELECT * FROM mapas WHERE deleted = 0 ORDER BY atualizadoEm DESC")
    fun getAllMapas(): Flow<List<MapaEntity>>

    @Query("SELECT * FROM mapas WHERE id = :id")
    fun getMapaById(id: String): Flow<MapaEntity?>

    /**
     * An existing row with the same id is updated in place, so the map's pins, trilhas, fotos and
     * comentarios stay. Returns the new rowid, or -1 when the row was updated.
     */
    @Upsert
    suspend fun insert(mapa: MapaEntity): Long

    @Delete
    suspend fun delete(mapa: MapaEntity)

    @Query("DELETE FROM mapas WHERE id = :id")
    suspend fun deleteById(id: String)
}
