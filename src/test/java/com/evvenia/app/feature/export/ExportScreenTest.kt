package com.evvenia.app.feature.export

import android.content.Intent
import android.net.Uri
import androidx.room.Room
import com.evvenia.app.AppTest
import com.evvenia.app.core.database.AppDatabase
import com.evvenia.app.core.database.entity.AlteracaoEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExportScreenTest : AppTest() {
    @Test
    fun kmlDeUmBairroSoComSuasAlteracoesVaiParaOCompartilhar() {
        abrirApp()
        entrar()
        baixarProjeto(1)
        // Two alterações in two bairros, written through a second connection to the app's database.
        val db = Room.databaseBuilder(activity, AppDatabase::class.java, "evvenia.db").build()
        runBlocking {
            val mapaId = db.mapaDao().getAllMapas().first().single().id
            listOf("Luz" to "Lote A", "Bom Retiro" to "Lote B").forEach { (bairro, nome) ->
                db.alteracaoDao().insert(AlteracaoEntity(
                    id = nome, mapaId = mapaId, nome = nome, descricao = "", cidade = "São Paulo", bairro = bairro,
                    quadra = "12", lote = "7", tipo = "UNIAO", geometriaTipo = "LineString",
                    geoJsonGeometry = """{"type":"LineString","coordinates":[[-46.63,-23.55],[-46.631,-23.551]]}""",
                    corLinha = "#FFD600", criadoEm = 1L, atualizadoEm = 1L,
                ))
            }
        }
        db.close()
        clicar("São Paulo — Luz")
        esperarTexto("Exportar")
        clicar("Exportar")
        esperarTexto("Lote B")
        clicar("KML")
        assertEquals("Nada para exportar.", ShadowToast.getTextOfLatestToast())
        clicar("Luz")
        clicar("KML")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val kml = activity.contentResolver.openInputStream(uri)!!.reader().readText()
        assertTrue(kml, "<name>Lote A</name>" in kml && "Lote B" !in kml)
    }
}
