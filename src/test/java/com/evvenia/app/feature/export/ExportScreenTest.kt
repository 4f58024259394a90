/*
 * Tests the export screen on a downloaded map. Records are inserted straight into the app's
 * database through a second Room connection, which is closed before the UI is used. The test
 * checks KML export with no selection and with one bairro selected, then the ZIP package with and
 * without selected alterações, the single-line selection counter on a narrow screen, and the
 * polygon ring and vertex report inside the package. compartilhado reads whatever file was handed
 * to the share chooser, and pacote unpacks it into entry names and texts.
 */
package com.evvenia.app.feature.export

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.text.TextLayoutResult
import androidx.room.Room
import com.evvenia.app.AppTest
import com.evvenia.app.core.database.AppDatabase
import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.database.entity.TrilhaEntity
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExportScreenTest : AppTest() {
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun kmlDeUmBairroSoComSuasAlteracoesEPacoteComPinsTrilhasFotos() {
        abrirApp()
        entrar()
        baixarProjeto(1)
        // Three alterações in two bairros, a PIN, a trail and a photo, written through a second connection to the
        // app's database. The polygon is stored as drawn: a closed ring of 4 vertices.
        val linha = """{"type":"LineString","coordinates":[[-46.63,-23.55],[-46.631,-23.551]]}"""
        val poligono = """{"type":"Polygon","coordinates":[[[-46.63,-23.55],[-46.629,-23.55],[-46.629,-23.549],""" +
            """[-46.63,-23.549],[-46.63,-23.55]]]}"""
        val foto = File(activity.filesDir, "f1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Opens the same database file the app uses, with no migrations added, since the app has
        // already created it at the current version.
        val db = Room.databaseBuilder(activity, AppDatabase::class.java, "evvenia.db").build()
        runBlocking {
            // baixarProjeto(1) leaves exactly one map, and single fails if there are more.
            val mapaId = db.mapaDao().getAllMapas().first().single().id
            listOf(Triple("Luz", "Lote A", linha), Triple("Bom Retiro", "Lote B", linha), Triple("Luz", "Lote C", poligono))
                .forEach { (bairro, nome, geometria) ->
                    db.alteracaoDao().insert(AlteracaoEntity(
                        id = nome, mapaId = mapaId, nome = nome, descricao = "", cidade = "São Paulo", bairro = bairro,
                        quadra = "12", lote = "7", tipo = "UNIAO",
                        geometriaTipo = if (geometria == linha) "POLYLINE" else "POLYGON",
                        geoJsonGeometry = geometria, corLinha = "#FFD600", criadoEm = 1L, atualizadoEm = 1L,
                    ))
                }
            db.pinDao().insert(PinEntity("p1", mapaId, "MARCO", "Marco", "", -23.55, -46.63, criadoEm = 1L, atualizadoEm = 1L))
            db.trilhaDao().insertTrilha(TrilhaEntity("t1", mapaId, "Trilha", inicioEm = 1L, geoJsonLine = linha))
            db.fotoDao().insert(FotoEntity("f1", mapaId, filePath = foto.path, lat = -23.55, lng = -46.63, criadoEm = 1L))
        }
        // Closed before the UI steps so only the app's connection stays open.
        db.close()
        clicar("São Paulo — Luz")
        esperarTexto("Exportar")
        clicar("Exportar")
        esperarTexto("Lote B")
        clicar("KML")
        // KML exports only the selected alterações, so with none selected the app shows a toast
        // and shares nothing.
        assertEquals("Nada para exportar.", ShadowToast.getTextOfLatestToast())
        // With nothing selected the package still carries every PIN, trail and photo of the map.
        clicar("Pacote")
        assertEquals(setOf("pins.geojson", "trilhas.geojson", "fotos.geojson", "fotos/f1.jpg"), pacote().keys)
        // Selecting the Luz bairro picks Lote A and Lote C but not Lote B, which belongs to Bom
        // Retiro.
        clicar("Luz")
        clicar("KML")
        val kml = compartilhado().decodeToString()
        assertTrue(kml, "<name>Lote A</name>" in kml && "Lote B" !in kml)

        // Selects all three alterações, so the counter shows "3 selecionada(s)".
        clicar("Todas")
        // On a 320 dp screen (text measured by native graphics) the count stays on one line beside the three buttons.
        val layout = mutableListOf<TextLayoutResult>()
        // The text-layout action fills the list with the counter's measured layout, one result for
        // this text.
        nos("3 selecionada(s)").onFirst().fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        assertTrue("${layout.single().lineCount} linhas", layout.single().lineCount == 1 && !layout.single().hasVisualOverflow)
        clicar("Pacote")
        val pacote = pacote()
        assertTrue(pacote.keys.toString(), pacote.keys.containsAll(listOf("alteracoes_utm.geojson", "relatorio.txt",
            "pins.geojson", "trilhas.geojson", "fotos.geojson", "fotos/f1.jpg")))
        // The drawn polygon: 4 vertices and the ring closed once.
        val anel = Json.parseToJsonElement(pacote["alteracoes_utm.geojson"]!!).jsonObject["features"]!!.jsonArray
            .map { it.jsonObject["geometry"]!!.jsonObject }.single { "Polygon" in it["type"].toString() }["coordinates"]!!
            .jsonArray[0].jsonArray
        // Five positions mean four vertices plus a closing point equal to the first, so the closed
        // ring was not closed a second time.
        assertEquals(5, anel.size)
        assertEquals(anel.first(), anel.last())
        // Takes the report section for Lote C up to the next blank line; it must list each vertex
        // and then each edge, ending with V4-V1.
        val lote = pacote["relatorio.txt"]!!.substringAfter("] Lote C").substringBefore("\n\n")
        assertEquals(listOf("V1:", "V2:", "V3:", "V4:", "V1-V2:", "V2-V3:", "V3-V4:", "V4-V1:"),
            Regex(" V\\d+(-V\\d+)?:").findAll(lote).map { it.value.trim() }.toList())
    }

    /** The bytes of the file handed to the share chooser (its content stream is left open: closing it fails here). */
    private fun compartilhado(): ByteArray {
        // The most recent activity started must be the share chooser, and its inner intent carries
        // the file's URI in EXTRA_STREAM.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        @Suppress("DEPRECATION")
        val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return activity.contentResolver.openInputStream(uri)!!.readBytes()
    }

    /** Entry name → text of the ZIP package just shared. */
    private fun pacote(): Map<String, String> = ZipInputStream(compartilhado().inputStream()).use { zip ->
        generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
    }
}
