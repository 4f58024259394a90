/*
 * Downloads one project from the API and stores it locally as one map row plus one row per layer,
 * all marked SYNCED. baixar runs on the IO dispatcher and first saves the first map's PDF into app
 * storage. It then fills the map bounds from the server's values, or else from the PDF's embedded
 * georeference, or else from the union of the imported layers' bounds. Layers pass through
 * vectorImporter before the map row and then the layer rows are inserted, and the project's sync
 * state is cleared last.
 */
package com.evvenia.app.core.repository

import android.content.Context
import com.evvenia.app.core.database.entity.CamadaEntity
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.geo.GeoPdfParser
import com.evvenia.app.core.geo.VectorImporter
import com.evvenia.app.core.network.EvveniaApi
import com.evvenia.app.core.network.dto.ProjetoDto
import com.evvenia.app.core.sync.SyncStateStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class ProjetoRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: EvveniaApi,
    private val mapaRepository: MapaRepository,
    private val camadaRepository: CamadaRepository,
    private val vectorImporter: VectorImporter,
    private val geoPdfParser: GeoPdfParser,
    private val syncStateStore: SyncStateStore
) {

    /**
     * runCatching turns any exception from the API call into a failed Result instead of throwing
     * it to the caller.
     */
    suspend fun listar(): Result<List<ProjetoDto>> = runCatching {
        api.getProjetos().projetos
    }

    /**
     * An exception in any step (download, parse, import, insert) ends the block and comes back as
     * a failed Result.
     */
    suspend fun baixar(projetoId: String): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            val projeto = api.getProjeto(projetoId).projeto
            // Only the project's first map is read, and any further entries in mapas are not used.
            val primeiroMapa = projeto.mapas.firstOrNull()
            // A single timestamp is shared by the map and every layer, so criadoEm and
            // updatedAt match across all rows from one download.
            val agora = System.currentTimeMillis()

            // These are vars that start from the server's values, and each may be null on its own,
            // so the later fallbacks can overwrite them.
            var minLat = primeiroMapa?.minLat
            var minLng = primeiroMapa?.minLng
            var maxLat = primeiroMapa?.maxLat
            var maxLng = primeiroMapa?.maxLng
            var pdfQuad = primeiroMapa?.pdfQuad
            var nomeMapa = projeto.nome
            var localPdf: String = ""

            if (primeiroMapa?.pdfUrl != null) {
                val pdfDir = File(context.filesDir, "pdfs").apply { mkdirs() }
                // The file is named after the project id, so downloading the same project again
                // overwrites its earlier PDF.
                val localPdfFile = File(pdfDir, "${projeto.id}.pdf")
                api.downloadArquivo(primeiroMapa.pdfUrl).byteStream().use { input ->
                    FileOutputStream(localPdfFile).use { output ->
                        input.copyTo(output)
                    }
                }
                localPdf = localPdfFile.absolutePath
                // nomeMapa changes only when a PDF exists, and a blank map name such as "  " falls
                // back to the project name.
                nomeMapa = primeiroMapa.nome.ifBlank { projeto.nome }
                // Fall back to the georeference embedded in the PDF when the server sent none
                if (pdfQuad == null || minLat == null) {
                    // If the parser returns null, whatever bounds and quad the server sent stay as
                    // they were, even if only some of them were set.
                    val quad = geoPdfParser.parse(localPdfFile)
                    if (quad != null) {
                        minLat = quad.minLat
                        minLng = quad.minLng
                        maxLat = quad.maxLat
                        maxLng = quad.maxLng
                        pdfQuad = quad.encode()
                    }
                }
            }

            // All layers are imported before anything is inserted, so an importer exception aborts
            // the download before the map row is written.
            val camadasImportadas = projeto.camadas.map { camada ->
                val imported = vectorImporter.process(
                    "${camada.nome}.${camada.tipoArquivo}",
                    camada.geoJsonData
                )
                camada to imported
            }

            // Without any bounds yet, use the union of the imported layers' bounds
            if (minLat == null) {
                // Layers with null bounds are skipped. For example, boxes lat 1–2/lng 5–6 and lat
                // 3–4/lng 0–1 give minLat 1, minLng 0, maxLat 4, maxLng 6.
                val boxes = camadasImportadas.mapNotNull { it.second.bounds }
                if (boxes.isNotEmpty()) {
                    minLat = boxes.minOf { it.minLat }
                    minLng = boxes.minOf { it.minLng }
                    maxLat = boxes.maxOf { it.maxLat }
                    maxLng = boxes.maxOf { it.maxLng }
                }
            }

            // The map row uses the project id as both id and remoteId, and it is inserted before
            // the layers that point to it.
            mapaRepository.insert(
                MapaEntity(
                    id = projeto.id,
                    cidade = projeto.cidade,
                    bairro = projeto.bairro,
                    pdfFilePath = localPdf,
                    nomeArquivo = nomeMapa,
                    minLat = minLat,
                    minLng = minLng,
                    maxLat = maxLat,
                    maxLng = maxLng,
                    pdfQuad = pdfQuad,
                    criadoEm = agora,
                    syncStatus = "SYNCED",
                    remoteId = projeto.id,
                    updatedAt = agora
                )
            )

            // Each layer row stores the importer's geoJson rather than the raw geoJsonData, and it
            // links to the map through mapaId = projeto.id.
            camadasImportadas.forEach { (camada, importada) ->
                camadaRepository.insert(
                    CamadaEntity(
                        id = camada.id,
                        mapaId = projeto.id,
                        nome = camada.nome,
                        tipoArquivo = camada.tipoArquivo,
                        geoJsonData = importada.geoJson,
                        corLinha = camada.corLinha,
                        criadoEm = agora,
                        syncStatus = "SYNCED",
                        remoteId = camada.id,
                        updatedAt = agora
                    )
                )
            }
            // This is reached only after every insert has returned, so a failure earlier in the
            // download leaves the sync state untouched.
            syncStateStore.clear(projeto.id)
        }
    }
}
