package com.evvenia.app.core.repository

import com.evvenia.app.core.database.dao.PinDao
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.model.CategoriaPin
import kotlinx.coroutines.flow.Flow
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PinRepository @Inject constructor(
    private val pinDao: PinDao
) {
    fun getPinsByMapaId(mapaId: String): Flow<List<PinEntity>> = pinDao.getPinsByMapaId(mapaId)
    fun getPinById(id: String): Flow<PinEntity?> = pinDao.getPinById(id)
    suspend fun getPendentesSync(): List<PinEntity> = pinDao.getPendentesSync()
    fun countPendentesByMapa(mapaId: String): Flow<Int> = pinDao.countPendentesByMapa(mapaId)

    /** Persists a [PinEntity] as-is. */
    suspend fun insert(pin: PinEntity) {
        // No sync fields are set here, unlike savePin and update.
        pinDao.insert(pin)
    }

    /** Updates an existing pin and marks it PENDING for sync. */
    suspend fun update(pin: PinEntity) {
        // Every edit sets the pin back to PENDING and refreshes updatedAt, even if it was already
        // synced. atualizadoEm is left unchanged here.
        pinDao.update(
            pin.copy(syncStatus = "PENDING", updatedAt = System.currentTimeMillis())
        )
    }

    /**
     * Soft-deletes a pin for sync: marks it deleted and PENDING so the next sync
     * propagates the deletion to the server.
     */
    suspend fun marcarRemovido(pin: PinEntity) {
        val agora = System.currentTimeMillis()
        // The row stays in place with deleted = true so the deletion can reach the server on the
        // next sync. Both timestamps share the same value.
        pinDao.update(pin.copy(deleted = true, atualizadoEm = agora, updatedAt = agora, syncStatus = "PENDING"))
    }

    /** Saves a new pin locally, marks as PENDING for sync. */
    suspend fun savePin(
        mapaId: String,
        categoria: CategoriaPin,
        titulo: String,
        descricao: String,
        lat: Double,
        lng: Double,
        precisaoM: Double? = null,
        altitudeM: Double? = null,
        autorId: String? = null,
        autorNome: String? = null
    ): PinEntity {
        // A single timestamp makes criadoEm, atualizadoEm and updatedAt equal for a new pin.
        val agora = System.currentTimeMillis()
        val pin = PinEntity(
            id = UUID.randomUUID().toString(),
            mapaId = mapaId,
            categoria = categoria.name,
            titulo = titulo,
            descricao = descricao,
            lat = lat,
            lng = lng,
            precisaoM = precisaoM,
            altitudeM = altitudeM,
            criadoEm = agora,
            atualizadoEm = agora,
            autorId = autorId,
            autorNome = autorNome,
            syncStatus = "PENDING",
            updatedAt = agora
        )
        pinDao.insert(pin)
        return pin
    }
}
