/*
 * Runs the app's repositories against a real Room database from DatabaseModule under Robolectric.
 * mapaCompleto seeds one map with a row of every kind, and the tests then read it back, check
 * pending counts before and after marcarSincronizados, check that soft deletes drop rows from the
 * lists but leave the removal pending, and check that deleting the map cascades to every child
 * row. JUnit builds a new instance for each test, so every test gets its own database and
 * repositories from the fields, and fechar closes the database afterwards.
 */
package com.evvenia.app.core.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evvenia.app.core.auth.SessionManager
import com.evvenia.app.core.database.AppDatabase
import com.evvenia.app.core.database.entity.CamadaEntity
import com.evvenia.app.core.database.entity.ComentarioEntity
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.di.DatabaseModule
import com.evvenia.app.core.di.NetworkModule
import com.evvenia.app.core.model.CategoriaPin
import com.evvenia.app.core.model.TipoAlteracao
import com.evvenia.app.core.network.AuthInterceptor
import com.evvenia.app.core.sync.SyncStateStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories over the app's own database (DatabaseModule, ALL_MIGRATIONS, AppDatabase_Impl's validation). */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Opened through the same provider the app uses, so the test checks the real database setup
     * and not one built just for the test.
     */
    private val db: AppDatabase = DatabaseModule.provideAppDatabase(context)
    private val mapas = MapaRepository(db.mapaDao(), SyncStateStore(context))
    private val camadas = CamadaRepository(db.camadaDao())
    private val alteracoes = AlteracaoRepository(db.alteracaoDao())
    private val pins = PinRepository(db.pinDao())
    private val trilhas = TrilhaRepository(db.trilhaDao())
    private val fotos = FotoRepository(context, db.fotoDao())
    /**
     * The comments repository can't be built without the full network stack (OkHttp with the
     * session's AuthInterceptor, Retrofit and Json). The tests still write comments straight
     * through comentarioDao and only read them back through the repository.
     */
    private val comentarios = ComentariosRepository(
        NetworkModule.provideEvveniaApi(NetworkModule.provideRetrofit(
            NetworkModule.provideOkHttp(AuthInterceptor(SessionManager(context))), NetworkModule.provideJson())),
        db.comentarioDao(),
    )

    @After fun fechar() = db.close()

    /** Saves one map with one row of every kind; returns the map and the trail id. */
    private suspend fun mapaCompleto(): Pair<MapaEntity, String> {
        // Only minLat is given among the bounds, and the first test compares the whole entity
        // after reading it back, so any column the insert changes would fail that equality.
        val mapa = MapaEntity(id = "m1", cidade = "Goiânia", bairro = "Centro", pdfFilePath = "/x.pdf",
            nomeArquivo = "x.pdf", minLat = -16.7, pdfQuad = "q", criadoEm = 1L)
        mapas.insert(mapa)
        camadas.insert(CamadaEntity(id = "c1", mapaId = "m1", nome = "Lotes", tipoArquivo = "geojson",
            geoJsonData = "{}", criadoEm = 1L))
        // No line colour is passed here, yet the first test expects "#FFD600" on the stored row,
        // so saveAlteracao fills in the colour for a UNIAO change.
        alteracoes.saveAlteracao("m1", "A1", "d", "Goiânia", "Centro", "Q1", "L2", TipoAlteracao.UNIAO,
            "Polygon", """{"type":"Polygon","coordinates":[]}""", autorId = "7", autorNome = "Ana")
        pins.savePin("m1", CategoriaPin.MARCO, "P", "d", -16.7, -49.2, precisaoM = 3.0)
        val trilhaId = trilhas.iniciarTrilha("m1", "T")
        // The first point has null altitude, accuracy and the last value, which the database keeps
        // as null; the second point carries all three.
        trilhas.adicionarPonto(trilhaId, -16.7, -49.2, null, null, null)
        // This point is 0.001° of latitude south of the first one, about 111.2 m (6 371 km × π/180
        // × 0.001 ≈ 111.19 m), and the trail distance is checked against that figure.
        trilhas.adicionarPonto(trilhaId, -16.701, -49.2, 800.0, 4.0, 1.5)
        trilhas.finalizarTrilha(trilhaId)
        // The photo file doesn't exist, yet the row is still saved, because the first test lists
        // its caption "F".
        fotos.salvarFoto("m1", null, "/nao/existe.jpg", -16.7, -49.2, null, null, legenda = "F")
        // The comment goes in through the DAO's upsert and not the repository, so no network call
        // is needed to seed it.
        db.comentarioDao().upsert(listOf(ComentarioEntity("k1", "m1", "Olá", autorId = 3, criadoEm = 5L)))
        return mapa to trilhaId
    }

    @Test
    fun mapaComCamadasAlteracoesPinsTrilhasFotosEComentariosVoltaDoBanco() = runBlocking {
        val (mapa, trilhaId) = mapaCompleto()
        assertEquals(listOf(mapa), mapas.getAllMapas().first())
        assertEquals(mapa, mapas.getMapaById("m1").first())
        camadas.toggleVisibilidade("c1", false)
        assertEquals(listOf(false), camadas.getCamadasByMapaId("m1").first().map { it.visivel })
        val alteracao = alteracoes.getAlteracoesByMapaId("m1").first().single()
        // Shows that the colour filled in by saveAlteracao and the given quadra and author name
        // survive the round trip.
        assertEquals(listOf("#FFD600", "Q1", "Ana"), listOf(alteracao.corLinha, alteracao.quadra, alteracao.autorNome))
        assertEquals(alteracao, alteracoes.getAlteracaoById(alteracao.id).first())
        val pin = pins.getPinsByMapaId("m1").first().single()
        assertEquals(listOf(-16.7, -49.2, 3.0), listOf(pin.lat, pin.lng, pin.precisaoM))
        val trilha = trilhas.getTrilhasByMapaId("m1").first().single()
        assertEquals("CONCLUIDA", trilha.status)
        // The 0.1 m tolerance covers rounding in the distance formula around the 111.19 m worked
        // out from the two points.
        assertEquals(111.2, trilha.distanciaM, 0.1)
        // GeoJSON puts longitude first, so the first point (lat -16.7, lng -49.2) appears as
        // [-49.2,-16.7].
        assertTrue(trilha.geoJsonLine!!.startsWith("""{"type":"LineString","coordinates":[[-49.2,-16.7],"""))
        // Points come back in the order they were added, and the null altitude stays null rather
        // than turning into 0.
        assertEquals(listOf(null, 800.0), trilhas.getPontosByTrilha(trilhaId).first().map { it.altitudeM })
        assertEquals(listOf("F"), fotos.getFotosByMapaId("m1").first().map { it.legenda })
        assertEquals(listOf("Olá"), comentarios.observar("m1").first().map { it.texto })
        assertEquals(1, comentarios.contar("m1").first())
    }

    @Test
    fun pendentesCaemDepoisDeMarcarSincronizados() = runBlocking {
        mapaCompleto()
        // Reads the four pending counts in a fixed order (alterações, pins, trilhas, fotos), so
        // the asserted lists match that order.
        val contagens = suspend {
            listOf(alteracoes.countPendentesByMapa("m1").first(), pins.countPendentesByMapa("m1").first(),
                trilhas.countPendentesByMapa("m1").first(), fotos.countPendentesByMapa("m1").first())
        }
        assertEquals(listOf(1, 1, 1, 1), contagens())
        // Alterações are fetched as pending through the DAO for one map, while the other three use
        // the repositories' getPendentesSync.
        db.alteracaoDao().marcarSincronizados(db.alteracaoDao().getPendentesByMapa("m1").map { it.id })
        db.pinDao().marcarSincronizados(pins.getPendentesSync().map { it.id })
        db.trilhaDao().marcarSincronizados(trilhas.getPendentesSync().map { it.id })
        db.fotoDao().marcarSincronizados(fotos.getPendentesSync().map { it.id })
        assertEquals(listOf(0, 0, 0, 0), contagens())
        // getPendentesSync takes no map id, so these sizes cover every map in the database, and
        // there is only m1 here.
        assertEquals(0, pins.getPendentesSync().size + trilhas.getPendentesSync().size + fotos.getPendentesSync().size)
        assertEquals(0, db.alteracaoDao().getPendentesByMapa("m1").size)
    }

    @Test
    fun exclusoesSuavesSomemDasListasEVoltamComoPendentes() = runBlocking {
        mapaCompleto()
        // The pin is marked synced first, so the pending pin found at the end can only be the
        // removal itself.
        db.pinDao().marcarSincronizados(pins.getPendentesSync().map { it.id })
        pins.marcarRemovido(pins.getPinsByMapaId("m1").first().single())
        trilhas.marcarRemovida(trilhas.getTrilhasByMapaId("m1").first().single())
        fotos.marcarRemovida(fotos.getFotosByMapaId("m1").first().single())
        // Adds the three list sizes, so a single soft-deleted row still showing up in any list
        // makes the sum non-zero.
        assertEquals(0, pins.getPinsByMapaId("m1").first().size + trilhas.getTrilhasByMapaId("m1").first().size +
            fotos.getFotosByMapaId("m1").first().size)
        // the removal itself is pending, so the next sync can send it
        assertEquals(listOf(true), pins.getPendentesSync().map { it.deleted })
    }

    @Test
    fun excluirMapaApagaTudoEmCascata() = runBlocking {
        val (mapa, trilhaId) = mapaCompleto()
        // Only the map is deleted; the seven empty lists below show that layers, alterações, pins,
        // trails, trail points, photos and comments all go with it.
        mapas.delete(mapa)
        assertEquals(emptyList<MapaEntity>(), mapas.getAllMapas().first())
        val restantes = listOf(camadas.getCamadasByMapaId("m1").first(), alteracoes.getAlteracoesByMapaId("m1").first(),
            pins.getPinsByMapaId("m1").first(), trilhas.getTrilhasByMapaId("m1").first(),
            trilhas.getPontosByTrilha(trilhaId).first(), fotos.getFotosByMapaId("m1").first(),
            comentarios.observar("m1").first())
        // The list is built in the same order as restantes, so a non-zero entry points to the kind
        // that survived the delete.
        assertEquals(List(7) { 0 }, restantes.map { it.size })
    }
}
