/*
 * Through the app against the test server: after sign-in the map list is empty, project 0 is
 * downloaded and its map deleted, then with the server stopped, syncing projects reports a
 * failure.
 */
package com.evvenia.app.feature.mapas

import com.evvenia.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapasScreenTest : AppTest() {
    @Test
    fun baixaProjetoDoServidorEExcluiUmMapa() {
        abrirApp()
        entrar()
        esperarTexto("Nenhum mapa no aparelho")
        baixarProjeto(0)
        esperarTexto("São Paulo — Sé")
        clicar("Excluir mapa")
        esperarTexto("Nenhum mapa no aparelho")
        server.stop()
        clicar("Sincronizar projetos")
        esperarTexto("Falha ao listar projetos")
    }
}
