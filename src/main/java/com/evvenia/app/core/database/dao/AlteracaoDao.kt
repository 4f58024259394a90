/*
 * Room DAO for the alteracoes table. Flow queries re-emit whenever the table changes, while
 * suspend methods read or write once. Most list queries hide soft-deleted rows with deleted = 0,
 * but the lookups by id return them too. Rows with no remoteId count as pending for their map.
 */
package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvenia.app.core.database.entity.AlteracaoEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface AlteracaoDao {

    /** Single source of truth: o mapa reage a qualquer mudança no banco. */
    @Query("SELECT * FROM alteracoes WHERE deleted = 0 ORDER BY atualizadoEm DESC")
    fun getAllAlteracoes(): Flow<List<AlteracaoEntity>>

    /**
     * Unlike the map-level list, this query has no ordering.
     */
    @Query("SELECT * FROM alteracoes WHERE bairro = :bairro AND deleted = 0")
    fun getAlteracoesByBairro(bairro: String): Flow<List<AlteracaoEntity>>

    /**
     * Returns null when no row has the id, and returns soft-deleted rows as well.
     */
    @Query("SELECT * FROM alteracoes WHERE id = :id")
    suspend fun getAlteracaoByIdOnce(id: String): AlteracaoEntity?

    @Query("SELECT * FROM alteracoes WHERE id = :id")
    fun getAlteracaoById(id: String): Flow<AlteracaoEntity?>

    @Query("SELECT * FROM alteracoes WHERE mapaId = :mapaId AND deleted = 0 ORDER BY atualizadoEm DESC")
    fun getAlteracoesByMapaId(mapaId: String): Flow<List<AlteracaoEntity>>

    /** Busca de várias alterações por id. */
    @Query("SELECT * FROM alteracoes WHERE id IN (:ids) AND deleted = 0")
    fun getAlteracoesByIds(ids: List<String>): Flow<List<AlteracaoEntity>>

    /**
     * Pending here means never uploaded (remoteId is null), whatever syncStatus holds.
     */
    @Query("SELECT * FROM alteracoes WHERE mapaId = :mapaId AND remoteId IS NULL AND deleted = 0")
    suspend fun getPendentesByMapa(mapaId: String): List<AlteracaoEntity>

    @Query("SELECT COUNT(*) FROM alteracoes WHERE mapaId = :mapaId AND remoteId IS NULL AND deleted = 0")
    fun countPendentesByMapa(mapaId: String): Flow<Int>

    /**
     * Only syncStatus changes. remoteId stays as it was, so these rows still satisfy
     * getPendentesByMapa until a remoteId is written.
     */
    @Query("UPDATE alteracoes SET syncStatus = 'SYNCED' WHERE id IN (:ids)")
    suspend fun marcarSincronizados(ids: List<String>)

    /**
     * REPLACE deletes any existing row with the same id, then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(alteracao: AlteracaoEntity)

    @Update
    suspend fun update(alteracao: AlteracaoEntity)

    @Delete
    suspend fun delete(alteracao: AlteracaoEntity)

    @Query("DELETE FROM alteracoes WHERE id = :id")
    suspend fun deleteById(id: String)
}
