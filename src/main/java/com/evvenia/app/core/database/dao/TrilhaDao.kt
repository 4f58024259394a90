/*
 * Room access to trails (trilhas) and their points (trilha_pontos), keyed by mapaId and trilhaId.
 * Queries returning Flow re-emit whenever their tables change, while suspend ones read once. Trail
 * rows whose syncStatus is 'PENDENTE' are fetched by the pending queries and switched to
 * 'SINCRONIZADO' by marcarSincronizados, so these literals must stay identical.
 */
package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvenia.app.core.database.entity.PontoTrilhaEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TrilhaDao {
    /**
     * Ordered by inicio descending, so the newest trail comes first.
     */
    @Query("SELECT * FROM trilhas WHERE mapaId = :mapaId ORDER BY inicio DESC")
    fun getTrilhasByMapaId(mapaId: String): Flow<List<TrilhaEntity>>

    @Query("SELECT * FROM trilhas WHERE id = :id")
    suspend fun getTrilhaById(id: String): TrilhaEntity?

    @Query("SELECT * FROM trilhas WHERE mapaId = :mapaId AND fim IS NULL LIMIT 1")
    fun getTrilhaAtiva(mapaId: String): Flow<TrilhaEntity?>

    @Query("SELECT * FROM trilhas WHERE syncStatus = 'PENDENTE'")
    suspend fun getPendentesSync(): List<TrilhaEntity>

    @Query("SELECT * FROM trilhas WHERE mapaId = :mapaId AND syncStatus = 'PENDENTE'")
    suspend fun getPendentesByMapa(mapaId: String): List<TrilhaEntity>

    @Query("SELECT COUNT(*) FROM trilhas WHERE mapaId = :mapaId AND syncStatus = 'PENDENTE'")
    fun countPendentesByMapa(mapaId: String): Flow<Int>

    /**
     * Points come oldest first by timestamp; getPontosByTrilhaOnce returns the same rows as a
     * single snapshot.
     */
    @Query("SELECT * FROM trilha_pontos WHERE trilhaId = :trilhaId ORDER BY timestamp ASC")
    fun getPontosByTrilha(trilhaId: String): Flow<List<PontoTrilhaEntity>>

    @Query("SELECT * FROM trilha_pontos WHERE trilhaId = :trilhaId ORDER BY timestamp ASC")
    suspend fun getPontosByTrilhaOnce(trilhaId: String): List<PontoTrilhaEntity>

    /**
     * REPLACE means an existing id overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrilha(trilha: TrilhaEntity)

    @Update
    suspend fun updateTrilha(trilha: TrilhaEntity)

    /**
     * Only ids in the list change.
     */
    @Query("UPDATE trilhas SET syncStatus = 'SINCRONIZADO' WHERE id IN (:ids)")
    suspend fun marcarSincronizados(ids: List<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPonto(ponto: PontoTrilhaEntity)
}
