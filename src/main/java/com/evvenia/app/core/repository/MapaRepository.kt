/*
 * Imports map PDFs and keeps their database rows, passing reads through to the DAO as flows.
 * Deleting a map also clears the sync state stored under the same id. copyPdfToInternalStorage
 * runs on the IO dispatcher and names the copy after a fresh UUID plus the name from
 * resolveFileName. It inserts the entity only after the copy succeeds.
 */
package com.evvenia.app.core.repository

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.evvenia.app.core.database.dao.MapaDao
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.sync.SyncStateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MapaRepository @Inject constructor(
    internal val mapaDao: MapaDao,
    private val syncStateStore: SyncStateStore
) {
    fun getAllMapas(): Flow<List<MapaEntity>> = mapaDao.getAllMapas()
    fun getMapaById(id: String): Flow<MapaEntity?> = mapaDao.getMapaById(id)

    suspend fun insert(mapa: MapaEntity) = mapaDao.insert(mapa)
    suspend fun delete(mapa: MapaEntity) {
        mapaDao.delete(mapa)
        // Sync state is keyed by the map id, so it is cleared right after the row goes.
        syncStateStore.clear(mapa.id)
    }
    suspend fun deleteById(id: String) {
        mapaDao.deleteById(id)
        syncStateStore.clear(id)
    }

    /** Copies a PDF from content URI to app-internal storage and persists a MapaEntity. */
    suspend fun copyPdfToInternalStorage(
        context: Context,
        uri: Uri,
        cidade: String,
        bairro: String
    ): MapaEntity = withContext(Dispatchers.IO) {
        val mapaId = UUID.randomUUID().toString()
        val dir = File(context.filesDir, "pdfs").apply { if (!exists()) mkdirs() }
        val displayName = resolveFileName(context, uri)
        // File(displayName).name drops any path segments, so "a/b.pdf" is stored as
        // "<uuid>_b.pdf". The UUID prefix keeps two imports with the same name apart.
        val destFile = File(dir, "${mapaId}_${File(displayName).name}")

        // When openInputStream returns null, the elvis throws before the output file is opened or
        // any row is inserted.
        context.contentResolver.openInputStream(uri)?.use { input ->
            destFile.outputStream().use { output -> input.copyTo(output) }
        } ?: throw IllegalStateException("Não foi possível abrir o arquivo PDF")

        val mapa = MapaEntity(
            id = mapaId,
            cidade = cidade,
            bairro = bairro,
            pdfFilePath = destFile.absolutePath,
            nomeArquivo = displayName,
            criadoEm = System.currentTimeMillis()
        )
        // The row is inserted only after the copy finishes, so pdfFilePath names a fully
        // written file.
        mapaDao.insert(mapa)
        mapa
    }

    /** Display name of the content at [uri], or "mapa.pdf" when it can't be read. */
    internal fun resolveFileName(context: Context, uri: Uri): String {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // return@use leaves only the lambda. An empty cursor or missing column yields
                // null, and the elvis then gives the default name.
                if (nameIndex >= 0) return@use it.getString(nameIndex)
            }
            null
        } ?: "mapa.pdf"
    }
}
