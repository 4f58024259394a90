/*
 * Room DAO for pins. It offers Flows of a map's visible pins and of its count of pins without a
 * remoteId, lookups by id either once or as a Flow, and writes. It also offers the pending-sync
 * read and the SYNCED mark. deleteById removes the row outright, while hiding a pin from the lists
 * relies on writing deleted = 1 through update.
 */
package com.evvenia.app.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evvenia.app.core.database.entity.PinEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PinDao {

    /**
     * With no direction given, ORDER BY is ascending, so the earliest pin comes first.
     */
    @Query("SELECT * FROM pins WHERE mapaId = :mapaId AND deleted = 0 ORDER BY criadoEm")
    fun getPinsByMapaId(mapaId: String): Flow<List<PinEntity>>

    @Query("SELECT * FROM pins WHERE id = :id")
    suspend fun getPinByIdOnce(id: String): PinEntity?

    @Query("SELECT * FROM pins WHERE id = :id")
    fun getPinById(id: String): Flow<PinEntity?>

    @Query("SELECT * FROM pins WHERE mapaId = :mapaId AND remoteId IS NULL AND deleted = 0")
    suspend fun getPendentesByMapa(mapaId: String): List<PinEntity>

    @Query("SELECT COUNT(*) FROM pins WHERE mapaId = :mapaId AND remoteId IS NULL AND deleted = 0")
    fun countPendentesByMapa(mapaId: String): Flow<Int>

    /**
     * Sets only syncStatus, which moves these rows out of getPendentesSync. getPendentesByMapa
     * tests remoteId, so this does not change its result.
     */
    @Query("UPDATE pins SET syncStatus = 'SYNCED' WHERE id IN (:ids)")
    suspend fun marcarSincronizados(ids: List<String>)

    /**
     * REPLACE overwrites a pin with the same id completely, including its sync columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pin: PinEntity)

    @Update
    suspend fun update(pin: PinEntity)

    @Delete
    suspend fun delete(pin: PinEntity)

    @Query("DELETE FROM pins WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Selects by syncStatus across all maps and includes soft-deleted rows, so pending deletions
     * come back too.
     */
    @Query("SELECT * FROM pins WHERE syncStatus = 'PENDING'")
    suspend fun getPendentesSync(): List<PinEntity>
}
