/*
 * Tests project download, two-way sync through SyncRepository and the SyncWorker against a
 * StubServer running in the test process. Each simulated device (Aparelho) has its own Room
 * database and files folder. All devices share one API client, session and SyncStateStore, so what
 * one device sends another can pull. Field order matters: the DataStores are cleared in init
 * before SessionManager and SyncStateStore are built, and the server is started and its URL put in
 * the evvenia.baseUrl system property before the API client is created. An extra interceptor can
 * cut off photo downloads partway, to check that no partial file is kept.
 */
package com.evvenia.app.core.sync

import android.content.ContextWrapper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.evvenia.app.AzimutApplication
import com.evvenia.app.core.auth.SessionManager
import com.evvenia.app.core.database.ALL_MIGRATIONS
import com.evvenia.app.core.database.AppDatabase
import com.evvenia.app.core.di.NetworkModule
import com.evvenia.app.core.file.KmlParser
import com.evvenia.app.core.geo.GeoJsonReprojector
import com.evvenia.app.core.geo.GeoPdfParser
import com.evvenia.app.core.geo.VectorImporter
import com.evvenia.app.core.model.CategoriaPin
import com.evvenia.app.core.model.TipoAlteracao
import com.evvenia.app.core.network.AuthInterceptor
import com.evvenia.app.core.network.dto.NovoComentarioRequest
import com.evvenia.app.core.repository.AlteracaoRepository
import com.evvenia.app.core.repository.AuthRepository
import com.evvenia.app.core.repository.CamadaRepository
import com.evvenia.app.core.repository.FotoRepository
import com.evvenia.app.core.repository.MapaRepository
import com.evvenia.app.core.repository.PinRepository
import com.evvenia.app.core.repository.ProjetoRepository
import com.evvenia.app.core.repository.TrilhaRepository
import com.evvenia.app.limparDataStores
import com.evvenia.stub.StubServer
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Project download, SyncRepository and SyncWorker against the stub server; each "device" is its own app database on the same project. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * Kotlin runs init blocks and property initializers in the order they are declared, so this
     * runs before the session and sync-state stores below read their DataStores.
     */
    init { limparDataStores() }
    private val context: AzimutApplication = ApplicationProvider.getApplicationContext()
    /**
     * The system property is set here, before the api field below is built.
     */
    private val server = StubServer().apply { start(); System.setProperty("evvenia.baseUrl", baseUrl) }
    private val sessao = SessionManager(context)
    /** While set, a photo download breaks off after its first bytes, as a dropped connection does. */
    private var quedaNaFoto = false
    private val api = NetworkModule.provideEvveniaApi(NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttp(AuthInterceptor(sessao)).newBuilder().addInterceptor { chain ->
            val resposta = chain.proceed(chain.request())
            // Passes every response through unchanged unless the flag is on and the path is a
            // photo file download.
            if (!quedaNaFoto || "/files/fotos/" !in chain.request().url.encodedPath) resposta
            else resposta.newBuilder().body(object : ForwardingSource(resposta.body!!.source()) {
                var lidos = 0L
                // The first read asks for at most 2 bytes and counts what it got; any later read
                // throws, so the body fails with an IOException after a couple of bytes, as a real
                // dropped connection would.
                override fun read(sink: Buffer, byteCount: Long): Long =
                    if (lidos > 0) throw IOException("conexão caiu") else super.read(sink, 2).also { lidos += it }
            }.buffer().asResponseBody()).build()
        }.build(), NetworkModule.provideJson()))
    private val auth = AuthRepository(api, sessao)
    private val estado = SyncStateStore(context)
    /**
     * Collects every device's database so encerrar can close them all.
     */
    private val bancos = mutableListOf<AppDatabase>()

    /** A device: its own database and files folder, with the app's repositories and SyncRepository over them. */
    private inner class Aparelho(nome: String) {
        // Each device gets a files folder under the app's, named after the device, so photos saved
        // or downloaded by one device never land where another device looks.
        val ctx = object : ContextWrapper(context) { override fun getFilesDir() = File(context.filesDir, nome) }
        // The database file name is the device name; the worker tests use "evvenia.db" so the
        // device shares the app's own database.
        val db = Room.databaseBuilder(ctx, AppDatabase::class.java, nome).addMigrations(*ALL_MIGRATIONS).build()
            .also { bancos += it }
        val pins = PinRepository(db.pinDao())
        val alteracoes = AlteracaoRepository(db.alteracaoDao())
        val trilhas = TrilhaRepository(db.trilhaDao())
        val fotos = FotoRepository(ctx, db.fotoDao())
        // All devices share the one SyncStateStore, the same instance given to SyncRepository
        // below.
        val mapas = MapaRepository(db.mapaDao(), estado)
        val camadas = CamadaRepository(db.camadaDao())
        val sync = SyncRepository(ctx, api, db.pinDao(), db.alteracaoDao(), db.trilhaDao(), db.fotoDao(),
            db.comentarioDao(), estado)

        // Builds a fresh ProjetoRepository for each download; getOrThrow turns a failed Result
        // into an exception, so a failed download fails the test.
        suspend fun baixar(projeto: String = PROJ) = ProjetoRepository(ctx, api, mapas, camadas,
            VectorImporter(GeoJsonReprojector(), KmlParser()), GeoPdfParser(), estado).baixar(projeto).getOrThrow()
        suspend fun sincronizar() = sync.sincronizar(PROJ)
        // Counts in the order alterações, pins, trilhas, fotos, which is the order of every
        // asserted list of pending counts below.
        suspend fun pendentes() = listOf(alteracoes.countPendentesByMapa(PROJ), pins.countPendentesByMapa(PROJ),
            trilhas.countPendentesByMapa(PROJ), fotos.countPendentesByMapa(PROJ)).map { it.first() }
        // Used to compare two devices' local rows list by list after a sync.
        suspend fun registros() = listOf(alteracoes.getAlteracoesByMapaId(PROJ).first(),
            pins.getPinsByMapaId(PROJ).first(), trilhas.getTrilhasByMapaId(PROJ).first())
    }

    @After fun encerrar() {
        bancos.forEach { it.close() }
        // Wrapped in runCatching because the worker test has already stopped the server.
        runCatching { server.stop() }
    }

    /**
     * Signs in through the shared session, so after this every device's requests carry the new
     * token.
     */
    private suspend fun entrar() = auth.login("campo@evvenia.test", "senha123").getOrThrow()

    /** Project download: the server's georeference when it has one, else the GeoPDF's; layers through VectorImporter. */
    @Test
    fun baixarProjetoComGeorreferenciaDoServidorOuDoPdf() = runBlocking {
        // Downloads proj-centro and then the default project, so both maps are on the device
        // before the checks.
        val a = Aparelho("a").apply { entrar(); baixar("proj-centro"); baixar() }
        // downloading a project again keeps what was recorded on it
        a.pins.savePin(PROJ, CategoriaPin.MARCO, "Marco", "", -23.53, -46.63)
        // Downloading again must not wipe local records: the pin saved just before is still the
        // only one afterwards.
        a.baixar()
        assertEquals(1, a.pins.getPinsByMapaId(PROJ).first().size)
        val luz = a.mapas.getMapaById(PROJ).first()!!
        // These bounds are the server's georeference for proj-luz.
        assertEquals(listOf(-23.559, -46.639, -23.541, -46.621), listOf(luz.minLat, luz.minLng, luz.maxLat, luz.maxLng))
        val centro = a.mapas.getMapaById("proj-centro").first()!!
        // proj-centro's bounds come from the GeoPDF, checked to 1e-6 because they are computed and
        // not copied.
        assertEquals(-23.56, centro.minLat!!, 1e-6)
        assertEquals(-46.62, centro.maxLng!!, 1e-6)
        assertTrue(File(centro.pdfFilePath).length() > 0 && centro.pdfQuad != null)
        val camadas = a.camadas.getCamadasByMapaId("proj-centro").first().associateBy { it.nome }
        assertEquals(setOf("Lotes", "Postes"), camadas.keys)
        // Every layer is stored as a FeatureCollection with no EPSG reference, so VectorImporter
        // has turned it into plain coordinates; the "-23.5" check shows the Lotes coordinates are
        // latitudes in this area.
        assertTrue(camadas.values.all { "FeatureCollection" in it.geoJsonData && "EPSG" !in it.geoJsonData })
        assertTrue("-23.5" in camadas.getValue("Lotes").geoJsonData)
    }

    /** A new device on the project, signed in, with a pending pin. */
    private suspend fun aparelhoComPin(nome: String) = Aparelho(nome).apply {
        entrar()
        baixar()
        pins.savePin(PROJ, CategoriaPin.MARCO, "Marco", "", -23.53, -46.63)
    }

    /**
     * Builds SyncWorker through the app's own workerFactory, so its dependencies are injected as
     * in the app, and runs doWork once, directly.
     */
    private suspend fun trabalhar() = TestListenableWorkerBuilder.from(context, SyncWorker::class.java)
        .setWorkerFactory(context.workerFactory).build().doWork()

    @Test
    fun oQueUmAparelhoEnviaOOutroBaixaEUmEnvioRecusadoDeixaTudoPendente() = runBlocking {
        val a = aparelhoComPin("a")
        a.alteracoes.saveAlteracao(PROJ, "A1", "d", "São Paulo", "Luz", "Q1", "L2", TipoAlteracao.UNIAO, "Polygon",
            """{"type":"Polygon","coordinates":[[[-46.63,-23.53],[-46.62,-23.53],[-46.62,-23.52],[-46.63,-23.53]]]}""")
        val trilha = a.trilhas.iniciarTrilha(PROJ, "T")
        a.trilhas.adicionarPonto(trilha, -23.53, -46.63, null, null, null)
        a.trilhas.adicionarPonto(trilha, -23.531, -46.63, null, null, null)
        a.trilhas.finalizarTrilha(trilha)
        val arquivo = a.fotos.novoArquivoFoto().apply { writeText("jpeg") }
        a.fotos.salvarFoto(PROJ, null, arquivo.path, -23.53, -46.63, null, null, legenda = "F")

        // With tokens revoked the push is refused, so sync fails, all four records stay pending
        // and none reach the server.
        server.revokeTokens()
        assertTrue(a.sincronizar().isFailure)
        assertEquals(listOf(1, 1, 1, 1), a.pendentes())
        assertEquals(emptyList<Any>(), server.records(PROJ, "pins") + server.records(PROJ, "fotos"))

        // After signing in again, the same device sends the alteração, pin, trail and photo, and
        // the pull counts four records back.
        entrar()
        assertEquals(SyncResultado(enviados = 4, baixados = 4), a.sincronizar().getOrThrow())
        assertEquals(listOf(0, 0, 0, 0), a.pendentes())
        // Posted straight through the API, so device b can only get it through its own sync.
        api.postComentario(PROJ, NovoComentarioRequest("Olá"))

        val b = Aparelho("b").apply { baixar() }
        // A new device on the project sends nothing and pulls the four records, and they match
        // device a's lists exactly.
        assertEquals(SyncResultado(enviados = 0, baixados = 4), b.sincronizar().getOrThrow())
        assertEquals(a.registros(), b.registros())
        assertEquals(listOf(1, 1, 1), b.registros().map { it.size })
        val foto = File(b.fotos.getFotosByMapaId(PROJ).first().single().filePath)
        // The downloaded photo is stored in b's own "fotos" folder and holds the same bytes that a
        // uploaded.
        assertEquals(File(b.ctx.filesDir, "fotos") to "jpeg", foto.parentFile to foto.readText())
        assertEquals(listOf("Olá"), b.db.comentarioDao().observarPorMapa(PROJ).first().map { it.texto })
        // the cursor moved: nothing newer to pull
        assertEquals(SyncResultado(0, 0), b.sincronizar().getOrThrow())

        // a photo download that breaks off leaves no partial file, so a later pull fetches it whole
        quedaNaFoto = true
        // Device c syncs while photo downloads are being cut off; the expected cache path is the
        // photo's name with .jpg under c's fotos folder.
        val c = Aparelho("c").apply { baixar(); sincronizar().getOrThrow() }
        val cache = File(c.ctx.filesDir, "fotos/${foto.nameWithoutExtension}.jpg")
        assertFalse(cache.exists())
        quedaNaFoto = false
        // touch marks the photo record as newer on the server, so c's next pull, past its cursor,
        // fetches it again whole.
        server.touch(PROJ, "fotos", foto.nameWithoutExtension)
        c.sincronizar().getOrThrow()
        assertEquals("jpeg", cache.readText())
    }

    @Test
    fun edicaoNoServidorDepoisDaLocalContaConflitoEFotoSemArquivoFicaPendente() = runBlocking {
        val a = aparelhoComPin("a")
        a.sincronizar().getOrThrow()
        val pin = a.pins.getPinsByMapaId(PROJ).first().single()
        a.pins.update(pin.copy(titulo = "Local"))
        // The server record is changed after the local edit, so the next sync reports a conflict
        // and the server's title is the one kept.
        server.touch(PROJ, "pins", pin.id, mapOf("titulo" to JsonPrimitive("Servidor")))
        // This photo points at a missing file, so its upload is counted in fotosFalharam and it
        // stays the only pending record.
        a.fotos.salvarFoto(PROJ, pin.id, "/nao/existe.jpg", -23.53, -46.63, null, null)

        assertEquals(SyncResultado(enviados = 1, baixados = 1, fotosFalharam = 1, conflitos = 1),
            a.sincronizar().getOrThrow())
        assertEquals("Servidor", a.pins.getPinsByMapaId(PROJ).first().single().titulo)
        assertEquals(listOf(0, 0, 0, 1), a.pendentes())
    }

    @Test
    fun trabalhadorAgendadoSincronizaComSessaoEPedeNovaTentativaSemServidor() = runBlocking {
        // The app schedules this unique periodic work when it starts, and there is exactly one
        // entry.
        val agendados = WorkManager.getInstance(context).getWorkInfosForUniqueWork("evvenia_sync_periodico").get()
        assertEquals(1, agendados.size)
        // the app's own database: the worker syncs every local map
        val app = aparelhoComPin("evvenia.db")
        // With a session, the worker syncs the pending pin, so nothing stays pending and the
        // server holds one pin.
        assertEquals(ListenableWorker.Result.success(), trabalhar())
        assertEquals(listOf(0, 0, 0, 0), app.pendentes())
        assertEquals(1, server.records(PROJ, "pins").size)
        server.stop()
        // With the server down, the worker asks for a retry instead of reporting failure.
        assertEquals(ListenableWorker.Result.retry(), trabalhar())
    }

    @Test
    fun trabalhadorSemSessaoTerminaSemSincronizar() = runBlocking {
        val app = aparelhoComPin("evvenia.db")
        // Without a session, the worker finishes with success but syncs nothing, so the pin stays
        // pending.
        auth.logout()
        assertEquals(ListenableWorker.Result.success(), trabalhar())
        assertEquals(listOf(0, 1, 0, 0), app.pendentes())
    }

    private companion object { const val PROJ = "proj-luz" }
}
