/*
 * Room DAO for the local comentarios cache: REPLACE writes of one or many rows, plus Flows of a
 * map's visible comments (oldest first) and of their count.
 */
package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.evvenia.app.core.database.entity.ComentarioEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ComentarioDao {

    /**
     * Entries are written in list order, so if two share an id, the later one is the one that
     * stays.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(comentarios: List<ComentarioEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(comentario: ComentarioEntity)

    // Reflete o cache local imediatamente
    @Query("SELECT * FROM comentarios WHERE mapaId = :mapaId AND deleted = 0 ORDER BY criadoEm ASC")
    fun observarPorMapa(mapaId: String): Flow<List<ComentarioEntity>>

    /**
     * Replies are counted too, since parentId is not filtered.
     */
    @Query("SELECT COUNT(*) FROM comentarios WHERE mapaId = :mapaId AND deleted = 0")
    fun countByMapa(mapaId: String): Flow<Int>
}
