/*
 * Keeps photo files in the app's private storage and records each one in the local database as
 * pending sync work. A caller checks free space with temEspacoParaFoto, takes a fresh path from
 * novoArquivoFoto, writes the image there, then passes that path to salvarFoto. salvarFoto tags
 * the file with GPS EXIF and inserts a PENDING row. marcarRemovida marks a row as removed and
 * deletes its file. The read methods pass straight through to FotoDao.
 */
package com.evvenia.app.core.repository

import android.content.Context
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.evvenia.app.core.database.dao.FotoDao
import com.evvenia.app.core.database.entity.FotoEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Singleton
class FotoRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val fotoDao: FotoDao
) {
    fun getFotosByMapaId(mapaId: String): Flow<List<FotoEntity>> = fotoDao.getFotosByMapaId(mapaId)

    fun getFotosByPin(pinId: String): Flow<List<FotoEntity>> = fotoDao.getFotosByPin(pinId)

    suspend fun getPendentesSync(): List<FotoEntity> = fotoDao.getPendentesSync()

    fun countPendentesByMapa(mapaId: String): Flow<Int> = fotoDao.countPendentesByMapa(mapaId)

    /**
     * Compares the usable bytes on the filesystem holding filesDir against 20 MiB (20,971,520
     * bytes).
     */
    fun temEspacoParaFoto(): Boolean = context.filesDir.usableSpace >= MIN_ESPACO_FOTO_BYTES

    /**
     * Only builds a path and creates the fotos directory if it is missing; the .jpg file itself is
     * not created, and the random UUID name keeps paths from colliding.
     */
    fun novoArquivoFoto(): File =
        File(File(context.filesDir, "fotos").also { it.mkdirs() }, "${UUID.randomUUID()}.jpg")

    suspend fun salvarFoto(
        mapaId: String,
        pinId: String?,
        filePath: String,
        lat: Double,
        lng: Double,
        altitudeM: Double?,
        precisaoM: Double?,
        legenda: String = "",
        autorId: String? = null,
        autorNome: String? = null
    ): FotoEntity = withContext(Dispatchers.IO) {
        // EXIF is written before the insert; if it fails, the failure is only logged and the row
        // is still saved.
        gravarExifGps(filePath, lat, lng, altitudeM)
        // The same timestamp goes to both criadoEm and updatedAt, so a new row starts with the two
        // equal.
        val now = System.currentTimeMillis()
        val entity = FotoEntity(
            id = UUID.randomUUID().toString(),
            mapaId = mapaId,
            pinId = pinId,
            filePath = filePath,
            legenda = legenda,
            lat = lat,
            lng = lng,
            altitudeM = altitudeM,
            precisaoM = precisaoM,
            autorId = autorId,
            autorNome = autorNome,
            criadoEm = now,
            syncStatus = "PENDING",
            updatedAt = now
        )
        fotoDao.insert(entity)
        entity
    }

    suspend fun marcarRemovida(foto: FotoEntity) {
        withContext(Dispatchers.IO) {
            // Removal is soft: the row stays with deleted = true and syncStatus PENDING, so the
            // removal can still be picked up as pending work. The file is deleted afterwards, and
            // a failed delete is ignored without undoing the update.
            fotoDao.update(
                foto.copy(
                    syncStatus = "PENDING",
                    updatedAt = System.currentTimeMillis(),
                    deleted = true
                )
            )
            runCatching { File(foto.filePath).delete() }
        }
    }

    private fun gravarExifGps(filePath: String, lat: Double, lng: Double, altitudeM: Double?) {
        // Any exception, such as a missing or non-JPEG file, ends in a warning log rather than
        // failing salvarFoto; altitude is written only when it is known.
        runCatching {
            val exif = ExifInterface(filePath)
            exif.setLatLong(lat, lng)
            if (altitudeM != null) exif.setAltitude(altitudeM)
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, "Evvenia GPS")
            exif.saveAttributes()
        }.onFailure { error ->
            Log.w("FotoRepository", "Falha ao gravar EXIF em $filePath", error)
        }
    }

    companion object {
        private const val MIN_ESPACO_FOTO_BYTES = 20L * 1024L * 1024L
    }
}
