package com.evvenia.app.feature.map

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.exifinterface.media.ExifInterface
import androidx.room.Room
import com.evvenia.app.AppTest
import com.evvenia.app.core.database.AppDatabase
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Map, drawing, PINs and sync on the map screen: the real app against the stub, taps dispatched to the MapLibre stand-in's view. */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest : AppTest() {
    private fun abrirMapaLuz() {
        abrirApp()
        entrar()
        baixarProjeto(1)
        clicar("São Paulo — Luz")
        esperarTexto("Planta Luz")
        esperar("o mapa") { mapView(activity.window.decorView) != null }
    }

    private fun mapView(v: View): MapView? = v as? MapView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { mapView(g.getChildAt(it)) } }

    /** A short tap at a fraction of the map view's size. */
    private fun tocar(fx: Float, fy: Float) {
        ShadowLooper.idleMainLooper()
        val v = mapView(activity.window.decorView)!!
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, it, v.width * fx, v.height * fy, 0))
        }
        ShadowLooper.idleMainLooper()
    }

    /** A touch low on the map sent through the window, where the screen's own drag layer lies over the map. */
    private fun arrastar(v: View, acao: Int, d: Float) {
        val xy = IntArray(2).also(v::getLocationInWindow)
        val t = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(t, t, acao, xy[0] + v.width * 0.5f + d, xy[1] + v.height * 0.7f + d, 0))
        ShadowLooper.idleMainLooper()
    }

    private fun tresToques() {
        tocar(0.3f, 0.3f); tocar(0.7f, 0.3f); tocar(0.5f, 0.7f)
    }

    @Test
    fun poligonoDeTresToquesSalvoPelaFolhaApareceNoPainelDeCamadas() {
        abrirMapaLuz()
        clicar("\u25B3")
        tresToques()
        clicar("Finalizar")
        clicar("\uD83D\uDCBE")
        esperarTexto("Nova alteração")
        clicar("Inclusão")
        clicar("Salvar alteração")
        esperarTexto("Alteração \"Inclusão\" salva.")
        clicar("Camadas")
        esperarTexto("Feições nativas")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Elemento: nova geometria"))
        assertFalse(mostra("Nenhuma camada importada"))
    }

    /**
     * Drawing: with Ímã on a tap near a vertex takes its exact place (off: where tapped); the angle lock squares the side;
     * Mira places the vertex at the map's centre.
     */
    @Test
    fun imaTravaDeAnguloEMiraPosicionamOsVertices() {
        abrirMapaLuz()
        val v = mapView(activity.window.decorView)!!
        clicar("~")
        tocar(0.3f, 0.3f); tocar(0.7f, 0.3f)
        clicar("Travar ângulo")
        tocar(0.72f, 0.6f) // a little off the right angle at the second vertex
        clicar("Travar ângulo")
        tocar(0.3f + 3f / v.width, 0.3f) // 3 px from the first vertex
        clicar("Ímã")
        tocar(0.7f, 0.3f + 3f / v.height) // 3 px from the second vertex, Ímã off
        clicar("Mira")
        clicar("Vértice na mira")
        clicar("Finalizar")
        clicar("Continuar aberta")
        // Selects the fifth vertex and drags it: the loupe shows while the finger is down.
        tocar(0.7f, 0.3f + 3f / v.height)
        clicar("Arrastar")
        compose.mainClock.advanceTimeByFrame() // lays out the drag layer
        arrastar(v, MotionEvent.ACTION_DOWN, 0f)
        arrastar(v, MotionEvent.ACTION_MOVE, 30f)
        esperarTexto("°")
        arrastar(v, MotionEvent.ACTION_UP, 30f)
        assertFalse(mostra("°"))
        clicar("\uD83D\uDCBE")
        esperarTexto("Nova alteração")
        clicar("Salvar alteração")
        esperarTexto("salva.")
        val db = Room.databaseBuilder(activity, AppDatabase::class.java, "evvenia.db").build()
        val (mapa, alteracao) = runBlocking {
            val m = db.mapaDao().getAllMapas().first().single()
            m to db.alteracaoDao().getAlteracoesByMapaId(m.id).first().single()
        }
        db.close()
        val p = Regex("\\[(-?[\\d.]+), (-?[\\d.]+)]").findAll(alteracao.geoJsonGeometry)
            .map { it.groupValues[1].toDouble() to it.groupValues[2].toDouble() }.toList()
        assertEquals(6, p.size)
        assertTrue(p[2].first == p[1].first && p[2].second < p[1].second) // due south of the second vertex
        assertEquals(p[0], p[3])
        assertNotEquals(p[1], p[4])
        assertEquals((mapa.minLng!! + mapa.maxLng!!) / 2, p[5].first, 1e-6)
        assertEquals((mapa.minLat!! + mapa.maxLat!!) / 2, p[5].second, 1e-6)
    }

    @Test
    fun pinPorToqueESincronizacaoZeraOBadge() {
        abrirMapaLuz()
        clicar("Marcar PIN")
        tocar(0.4f, 0.6f)
        esperarTexto("Novo PIN")
        nos("Título").onFirst().performTextInput("Poste torto")
        clicar("Salvar PIN")
        esperarTexto("PIN \"Poste torto\"")
        esperar("o badge") { nos("Sincronizar (1 pendentes)").fetchSemanticsNodes().isNotEmpty() }
        tocar(0.4f, 0.6f)
        esperarTexto("Rota")
        clicar("Sincronizar (1 pendentes)")
        compose.mainClock.advanceTimeBy(5_000) // the PIN's snackbar times out
        esperarTexto("Sincronizado: 1 enviados")
        esperar("o badge zerado") { nos("Sincronizar (0 pendentes)").fetchSemanticsNodes().isNotEmpty() }

        // A photo at the GPS fix keeps its accuracy and altitude, in the row and in the EXIF.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = shadowOf(activity.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        clicar("GPS")
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.535; longitude = -46.635; accuracy = 4f; altitude = 760.0
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        esperarTexto("Foto aqui (GPS)")
        clicar("Foto aqui (GPS)")
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        @Suppress("DEPRECATION")
        val saida = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val arquivo = File(activity.filesDir, "fotos/" + saida.lastPathSegment)
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", arquivo)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        compose.mainClock.advanceTimeBy(5_000) // the sync's snackbar times out
        esperarTexto("Foto salva.")
        val db = Room.databaseBuilder(activity, AppDatabase::class.java, "evvenia.db").build()
        val foto = runBlocking {
            db.fotoDao().getFotosByMapaId(db.mapaDao().getAllMapas().first().single().id).first().single()
        }
        db.close()
        assertEquals(4.0 to 760.0, foto.precisaoM to foto.altitudeM)
        assertEquals(760.0, ExifInterface(arquivo).getAltitude(0.0), 0.01)
    }

    @Test
    fun dialogoDeFecharPoligonoMantemLinhaOuFecha() {
        abrirMapaLuz()
        clicar("~")
        tresToques()
        clicar("Finalizar")
        esperarTexto("Fechar como polígono?")
        clicar("Continuar aberta")
        esperarTexto("Comprimento")
        assertFalse(mostra("Fechar como polígono?") || mostra("Área"))
        clicar("\u2715")
        clicar("~")
        tresToques()
        clicar("Finalizar")
        clicar("Fechar polígono")
        esperarTexto("Área")
    }
}
