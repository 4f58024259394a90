/*
 * Stores and reads walking trails and their GPS points for a map through the DAO, and drives a
 * trail's recording lifecycle. iniciarTrilha creates a trail in status GRAVANDO and returns its
 * id, adicionarPonto appends points under that id, and finalizarTrilha reads the stored points to
 * compute the total distance and a GeoJSON LineString before marking the trail CONCLUIDA. Each of
 * these trail writes sets syncStatus to PENDING and refreshes updatedAt, and getPendentesSync and
 * countPendentesByMapa read that state back for syncing.
 */
package com.evvenia.app.core.repository

import com.evvenia.app.core.database.dao.TrilhaDao
import com.evvenia.app.core.database.entity.PontoTrilhaEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.flow.Flow

@Singleton
class TrilhaRepository @Inject constructor(
    private val trilhaDao: TrilhaDao
) {
    fun getTrilhasByMapaId(mapaId: String): Flow<List<TrilhaEntity>> =
        trilhaDao.getTrilhasByMapaId(mapaId)

    fun getTrilhaAtiva(mapaId: String): Flow<TrilhaEntity?> =
        trilhaDao.getTrilhaAtiva(mapaId)

    fun getPontosByTrilha(trilhaId: String): Flow<List<PontoTrilhaEntity>> =
        trilhaDao.getPontosByTrilha(trilhaId)

    suspend fun getPendentesSync(): List<TrilhaEntity> = trilhaDao.getPendentesSync()

    fun countPendentesByMapa(mapaId: String): Flow<Int> =
        trilhaDao.countPendentesByMapa(mapaId)

    suspend fun iniciarTrilha(
        mapaId: String,
        nome: String,
        autorId: String? = null,
        autorNome: String? = null,
    ): String {
        // One timestamp serves as both the start time and updatedAt, so the two always match on a
        // new trail.
        val now = System.currentTimeMillis()
        val trilha = TrilhaEntity(
            id = UUID.randomUUID().toString(),
            mapaId = mapaId,
            nome = nome,
            status = "GRAVANDO",
            inicioEm = now,
            autorId = autorId,
            autorNome = autorNome,
            syncStatus = "PENDING",
            updatedAt = now,
        )
        trilhaDao.insertTrilha(trilha)
        return trilha.id
    }

    suspend fun adicionarPonto(
        trilhaId: String,
        lat: Double,
        lng: Double,
        altitudeM: Double?,
        precisaoM: Double?,
        velocidadeMs: Double?,
    ) {
        // capturadoEm is the insert time, not a time taken from the location fix.
        trilhaDao.insertPonto(
            PontoTrilhaEntity(
                id = UUID.randomUUID().toString(),
                trilhaId = trilhaId,
                lat = lat,
                lng = lng,
                altitudeM = altitudeM,
                precisaoM = precisaoM,
                velocidadeMs = velocidadeMs,
                capturadoEm = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun finalizarTrilha(trilhaId: String) {
        // A trail id that is not found ends the call silently, with no update and no error.
        val trilha = trilhaDao.getTrilhaById(trilhaId) ?: return
        // The point order from the DAO sets the segment order used for both the distance and the
        // line.
        val pontos = trilhaDao.getPontosByTrilhaOnce(trilhaId)
        val dist = distanciaTotal(pontos)
        val lineString = lineStringJson(pontos)
        val now = System.currentTimeMillis()
        // copy keeps inicioEm, the author fields and the other untouched columns of the stored
        // row.
        trilhaDao.updateTrilha(
            trilha.copy(
                status = "CONCLUIDA",
                fimEm = now,
                distanciaM = dist,
                geoJsonLine = lineString,
                syncStatus = "PENDING",
                updatedAt = now,
            ),
        )
    }

    /**
     * This is a soft delete: the row stays with deleted set and PENDING, so the removal can still
     * be synced.
     */
    suspend fun marcarRemovida(trilha: TrilhaEntity) {
        val now = System.currentTimeMillis()
        trilhaDao.updateTrilha(trilha.copy(deleted = true, syncStatus = "PENDING", updatedAt = now))
    }

    private fun distanciaTotal(pontos: List<PontoTrilhaEntity>): Double {
        var total = 0.0
        // Sums the segments between consecutive points, so 3 points give 2 segments. Zero or one
        // point leaves the loop empty and returns 0.0.
        for (i in 1 until pontos.size) {
            val a = pontos[i - 1]
            val b = pontos[i]
            total += haversine(a.lat, a.lng, b.lat, b.lng)
        }
        return total
    }

    // Great-circle distance in meters
    private fun haversine(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // Mean Earth radius in meters, so the result comes out in meters.
        val R = 6371000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLng / 2) * sin(dLng / 2)
        // Example: one degree of latitude along a meridian gives a ≈ 7.6e-5, and the result is
        // 6371000 × π/180 ≈ 111195 m.
        return R * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    private fun lineStringJson(pontos: List<PontoTrilhaEntity>): String? {
        // GeoJSON requires at least two positions for a LineString, so shorter tracks store null.
        if (pontos.size < 2) return null
        // GeoJSON positions are ordered longitude first, then latitude.
        val coords = pontos.joinToString(",") { "[${it.lng},${it.lat}]" }
        return """{"type":"LineString","coordinates":[$coords]}"""
    }
}
