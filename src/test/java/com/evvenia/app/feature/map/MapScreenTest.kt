package com.evvenia.app.feature.map

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.evvenia.app.AppTest
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapView
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J8/J10/J11/J14 on the map screen: the real app against the stub, taps dispatched to the MapLibre stand-in's view. */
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
