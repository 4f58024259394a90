/*
 * Room DAO for fotos, giving Flows of a map's or a pin's visible photos and one-shot lookups. It
 * has two notions of pending work: rows per map without a remoteId, and rows anywhere whose
 * syncStatus is still 'PENDING'. marcarSincronizados affects only the second.
 */
package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvenia.app.core.database.entity.FotoEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface FotoDao {

    @Query("SELECT * FROM fotos WHERE mapaId = :mapaId AND deleted = 0 ORDER BY criadoEm DESC")
    fun getFotosByMapaId(mapaId: String): Flow<List<FotoEntity>>

    /**
     * A pin's photos come oldest first, while getFotosByMapaId lists newest first.
     */
    @Query("SELECT * FROM fotos WHERE pinId = :pinId AND deleted = 0 ORDER BY criadoEm ASC")
    fun getFotosByPin(pinId: String): Flow<List<FotoEntity>>

    /**
     * Returns null for an unknown id, and returns soft-deleted rows too.
     */
    @Query("SELECT * FROM fotos WHERE id = :id")
    suspend fun getFotoById(id: String): FotoEntity?

    @Query("SELECT * FROM fotos WHERE mapaId = :mapaId AND remoteId IS NULL AND deleted = 0")
    suspend fun getPendentesByMapa(mapaId: String): List<FotoEntity>

    @Query("SELECT COUNT(*) FROM fotos WHERE mapaId = :mapaId AND remoteId IS NULL AND deleted = 0")
    fun countPendentesByMapa(mapaId: String): Flow<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(foto: FotoEntity)

    @Update
    suspend fun update(foto: FotoEntity)

    /**
     * Covers every map and does not filter by deleted, so soft-deleted photos still waiting to
     * sync are included. Passing their ids to marcarSincronizados removes them from the next call.
     */
    @Query("SELECT * FROM fotos WHERE syncStatus = 'PENDING'")
    suspend fun getPendentesSync(): List<FotoEntity>

    @Query("UPDATE fotos SET syncStatus = 'SYNCED' WHERE id IN (:ids)")
    suspend fun marcarSincronizados(ids: List<String>)
}
