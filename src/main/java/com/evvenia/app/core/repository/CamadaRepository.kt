/*
 * Delegates camada reads and writes to CamadaDao and exposes the per-map list as a Flow.
 */
package com.evvenia.app.core.repository

import com.evvenia.app.core.database.dao.CamadaDao
import com.evvenia.app.core.database.entity.CamadaEntity
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CamadaRepository @Inject constructor(
    private val camadaDao: CamadaDao
) {
    fun getCamadasByMapaId(mapaId: String): Flow<List<CamadaEntity>> =
        camadaDao.getCamadasByMapaId(mapaId)
    suspend fun insert(camada: CamadaEntity) { camadaDao.insert(camada) }
    suspend fun update(camada: CamadaEntity) { camadaDao.update(camada) }
    suspend fun delete(camada: CamadaEntity) { camadaDao.delete(camada) }
    /**
     * Takes just an id and a flag, so callers can set visibility without loading the whole entity.
     */
    suspend fun toggleVisibilidade(id: String, visivel: Boolean) {
        camadaDao.toggleVisibilidade(id, visivel)
    }
}
