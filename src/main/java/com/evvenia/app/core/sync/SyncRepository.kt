/*
 * Synchronises one map between the local Room tables and the backend: pending local rows go up
 * first, then the server's changes come down and are merged. Push uploads photo files before
 * sending one batched request with every pending row, and marks rows synced only after the server
 * accepts it. Pull reads a per-map cursor from SyncStateStore, applies server rows under per-type
 * overwrite rules, downloads remote photos into app storage, refreshes comments, and then advances
 * the cursor. The private extension functions convert between entities and DTOs in both
 * directions.
 */
package com.evvenia.app.core.sync

import android.content.Context
import com.evvenia.app.core.database.dao.AlteracaoDao
import com.evvenia.app.core.database.dao.ComentarioDao
import com.evvenia.app.core.database.dao.FotoDao
import com.evvenia.app.core.database.dao.PinDao
import com.evvenia.app.core.database.dao.TrilhaDao
import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.ComentarioEntity
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import com.evvenia.app.core.network.EvveniaApi
import com.evvenia.app.core.network.dto.AlteracaoDto
import com.evvenia.app.core.network.dto.FotoDto
import com.evvenia.app.core.network.dto.PinDto
import com.evvenia.app.core.network.dto.SyncPushRequest
import com.evvenia.app.core.network.dto.TrilhaDto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A single instance is shared app-wide, so every caller works through the same DAOs and the same
 * cursor store.
 */
@Singleton
class SyncRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: EvveniaApi,
    private val pinDao: PinDao,
    private val alteracaoDao: AlteracaoDao,
    private val trilhaDao: TrilhaDao,
    private val fotoDao: FotoDao,
    private val comentarioDao: ComentarioDao,
    private val syncStateStore: SyncStateStore
) {

    /**
     * Push runs before pull, so rows just sent are already marked before pull decides whether
     * server rows may overwrite them. Any exception from either step becomes a failed Result
     * instead of propagating. A push failure also means pull never runs.
     */
    suspend fun sincronizar(mapaId: String): Result<SyncResultado> = runCatching {
        val push = push(mapaId)
        val pull = pull(mapaId)
        SyncResultado(push.enviados, pull, push.fotosFalharam, push.conflitos)
    }

    // ---- push --------------------------------------------------------------

    private suspend fun push(mapaId: String): PushResultado {
        val alteracoes = alteracaoDao.getPendentesByMapa(mapaId)
        val pins = pinDao.getPendentesByMapa(mapaId)
        val trilhas = trilhaDao.getPendentesByMapa(mapaId)
        val fotos = fotoDao.getPendentesByMapa(mapaId)

        val total = alteracoes.size + pins.size + trilhas.size + fotos.size
        // With nothing pending, the call returns zero counts and makes no network request,
        // including no upload.
        if (total == 0) return PushResultado(0, 0, 0)

        // upload primeiro, para poder enviar a URL final de cada foto
        val urlsPorFoto = uploadFotos(fotos)
        // Rows marked deleted are sent even when their upload failed or their file is missing.
        // Other failed photos stay out of the request and out of the synced marking, so they are
        // retried next time.
        val fotosOk = fotos.filter { it.id in urlsPorFoto || it.deleted }
        val fotosFalharam = fotos.size - fotosOk.size

        val request = SyncPushRequest(
            projetoId = mapaId,
            alteracoes = alteracoes.map { it.toDto() },
            pins = pins.map { it.toDto() },
            trilhas = trilhas.map { it.toDto() },
            fotos = fotosOk.map { foto ->
                foto.toDto().copy(
                    url = urlsPorFoto[foto.id] ?: foto.filePath
                )
            }
        )

        val response = api.pushSync(request)
        // The throw comes before any marking, so a rejected batch leaves every row pending and
        // unchanged.
        if (!response.ok) throw IllegalStateException("Backend recusou o pacote.")

        if (alteracoes.isNotEmpty()) alteracaoDao.marcarSincronizados(alteracoes.map { it.id })
        if (pins.isNotEmpty()) pinDao.marcarSincronizados(pins.map { it.id })
        if (trilhas.isNotEmpty()) trilhaDao.marcarSincronizados(trilhas.map { it.id })
        if (fotosOk.isNotEmpty()) fotoDao.marcarSincronizados(fotosOk.map { it.id })

        // For example, 2 alteracoes, 1 pin and 3 photos with 1 failed upload gives total 6,
        // enviados 5 and fotosFalharam 1. Conflitos only counts what the server reports and does
        // not reduce enviados.
        return PushResultado(
            enviados = total - fotosFalharam,
            fotosFalharam = fotosFalharam,
            conflitos = response.conflitos.size
        )
    }

    /** Faz upload e devolve fotoId -> url final. Fotos que falham ficam pendentes. */
    private suspend fun uploadFotos(fotos: List<FotoEntity>): Map<String, String> {
        val resultado = HashMap<String, String>()
        for (foto in fotos) {
            val arquivo = File(foto.filePath)
            // A missing file is skipped silently, leaves no map entry, and counts as a failed
            // photo in push.
            if (!arquivo.exists()) continue
            try {
                val part = MultipartBody.Part.createFormData(
                    "file",
                    arquivo.name,
                    arquivo.asRequestBody("image/jpeg".toMediaType())
                )
                // The photo id goes in a separate text/plain part next to the JPEG file part.
                val fotoId = foto.id.toRequestBody("text/plain".toMediaType())
                // The loop catches every Throwable per photo, so one failed upload does not stop
                // the others.
                resultado[foto.id] = api.uploadFoto(part, fotoId).url
            } catch (_: Throwable) {
                // falhou: a foto continua pendente e tenta de novo na proxima sync.
            }
        }
        return resultado
    }

    // ---- pull --------------------------------------------------------------

    private suspend fun pull(mapaId: String): Int {
        // The cursor from the last successful pull decides what the server returns.
        val cursor = syncStateStore.getLastSync(mapaId)
        val pacote = api.pullSync(mapaId, cursor)

        // registros locais pendentes e mais novos que os do servidor nao sao sobrescritos
        for (dto in pacote.alteracoes) {
            val local = alteracaoDao.getAlteracaoByIdOnce(dto.id)
            // Ties go to the server. For example, a pending local row with updatedAt 100 is
            // replaced by a server row with atualizadoEm 100, but kept if the server has 90.
            if (local == null || local.syncStatus == "SYNCED" || dto.atualizadoEm >= local.updatedAt) {
                alteracaoDao.insert(dto.toEntity(mapaId))
            }
        }

        for (dto in pacote.pins) {
            val local = pinDao.getPinByIdOnce(dto.id)
            if (local == null || local.syncStatus == "SYNCED" || dto.atualizadoEm >= local.updatedAt) {
                pinDao.insert(dto.toEntity(mapaId))
            }
        }

        for (dto in pacote.trilhas) {
            val local = trilhaDao.getTrilhaById(dto.id)
            // Trilhas and photos have no timestamp check: any local row that is not SYNCED is
            // always kept, whatever the server's version.
            if (local == null || local.syncStatus == "SYNCED") {
                trilhaDao.insertTrilha(dto.toEntity(mapaId))
            }
        }

        for (dto in pacote.fotos) {
            val local = fotoDao.getFotoById(dto.id)
            if (local == null || local.syncStatus == "SYNCED") {
                val caminho = baixarFotoSeRemota(dto)
                // The entity's filePath starts as the server url and is replaced here by the
                // downloaded path, or by the url itself if the download did not happen.
                fotoDao.insert(dto.toEntity(mapaId).copy(filePath = caminho))
            }
        }

        // comentarios vem de outro endpoint; uma falha aqui nao interrompe o pull
        runCatching {
            // Comments are upserted as a full list from the server for this map. An author of null
            // leaves both author fields null.
            val comentarios = api.getComentarios(mapaId).comentarios
            comentarioDao.upsert(
                comentarios.map {
                    ComentarioEntity(
                        id = it.id,
                        mapaId = mapaId,
                        texto = it.texto,
                        parentId = it.parentId,
                        autorId = it.autor?.id,
                        autorNome = it.autor?.nome,
                        criadoEm = it.criadoEm
                    )
                }
            )
        }

        // The cursor only moves after all four row types are stored, so an exception above leaves
        // it unchanged and the same package is fetched again. A failure in comments does not stop
        // it from moving.
        syncStateStore.setLastSync(mapaId, pacote.serverTime)
        // This counts every row received, including rows skipped to keep local pending edits.
        return pacote.alteracoes.size + pacote.pins.size + pacote.trilhas.size + pacote.fotos.size
    }

    /** Se a url da foto nao aponta para um arquivo local, baixa para o cache local. */
    private suspend fun baixarFotoSeRemota(dto: FotoDto): String = withContext(Dispatchers.IO) {
        val referencia = dto.url
        // A url that already names an existing local file is returned unchanged, with no download.
        if (File(referencia).exists()) return@withContext referencia

        val pasta = File(context.filesDir, "fotos").apply { mkdirs() }
        val destino = File(pasta, "${dto.id}.jpg")
        // If the id makes the canonical target resolve outside the fotos folder, nothing is
        // written and the remote reference is returned.
        if (!destino.canonicalPath.startsWith(pasta.canonicalPath + File.separator)) {
            return@withContext referencia
        }
        // A file already cached under this id is reused and not downloaded again.
        if (destino.exists()) return@withContext destino.absolutePath

        // On download failure the partial file is removed and the remote reference is stored as
        // the path; the row is marked SYNCED, so a later pull can replace it and retry.
        runCatching {
            val body = api.downloadFoto(referencia)
            body.byteStream().use { input ->
                destino.outputStream().use { output -> input.copyTo(output) }
            }
            destino.absolutePath
        }.onFailure { destino.delete() }.getOrDefault(referencia)
    }

    // ---- conversores Entity <-> Dto ----------------------------------------

    private fun PinEntity.toDto() = PinDto(
        id, categoria, titulo, descricao, lat, lng, precisaoM, altitudeM, criadoEm, atualizadoEm, deleted
    )

    /**
     * The arguments are positional, so their order must match the DTO constructor's parameter
     * order.
     */
    private fun AlteracaoEntity.toDto() = AlteracaoDto(
        id, nome, descricao, cidade, bairro, quadra, lote, tipo,
        geometriaTipo, geoJsonGeometry, corLinha, criadoEm, atualizadoEm, deleted
    )

    private fun TrilhaEntity.toDto() = TrilhaDto(
        id, nome, cor, status, inicioEm, fimEm, distanciaM, geoJsonLine, inicioEm, deleted
    )

    private fun FotoEntity.toDto() = FotoDto(
        id, pinId, filePath, legenda, lat, lng, precisaoM, altitudeM, criadoEm, deleted
    )

    /**
     * Rows from the server are stored as SYNCED, with updatedAt set to the server's atualizadoEm.
     */
    private fun PinDto.toEntity(mapaId: String) = PinEntity(
        id = id, mapaId = mapaId, categoria = categoria, titulo = titulo,
        descricao = descricao, lat = lat, lng = lng, precisaoM = precisaoM,
        altitudeM = altitudeM, criadoEm = criadoEm, atualizadoEm = atualizadoEm,
        autorId = autorId?.toString(), syncStatus = "SYNCED",
        updatedAt = atualizadoEm, deleted = deleted
    )

    private fun AlteracaoDto.toEntity(mapaId: String) = AlteracaoEntity(
        id = id, mapaId = mapaId, nome = nome, descricao = descricao,
        cidade = cidade, bairro = bairro, quadra = quadra, lote = lote,
        tipo = tipo, geometriaTipo = geometriaTipo,
        geoJsonGeometry = geoJsonGeometry, corLinha = corLinha,
        criadoEm = criadoEm, atualizadoEm = atualizadoEm,
        autorId = autorId?.toString(), syncStatus = "SYNCED",
        updatedAt = atualizadoEm, deleted = deleted
    )

    /**
     * updatedAt comes from inicioEm.
     */
    private fun TrilhaDto.toEntity(mapaId: String) = TrilhaEntity(
        id = id, mapaId = mapaId, nome = nome, cor = cor, status = status,
        inicioEm = inicioEm, fimEm = fimEm, distanciaM = distanciaM,
        geoJsonLine = geoJsonLine, autorId = autorId?.toString(),
        syncStatus = "SYNCED", updatedAt = inicioEm, deleted = deleted
    )

    /**
     * updatedAt comes from criadoEm. The filePath holds the server url until pull replaces it with
     * the result of baixarFotoSeRemota.
     */
    private fun FotoDto.toEntity(mapaId: String) = FotoEntity(
        id = id, mapaId = mapaId, pinId = pinId, filePath = url,
        legenda = legenda, lat = lat, lng = lng, altitudeM = altitudeM,
        precisaoM = precisaoM, autorId = autorId?.toString(), criadoEm = criadoEm,
        syncStatus = "SYNCED", updatedAt = criadoEm, deleted = deleted
    )
}
