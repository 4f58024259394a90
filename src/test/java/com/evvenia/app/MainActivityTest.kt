/*
 * Checks start-up routing: with no saved session the app opens on Login, and after a login a
 * restart opens Mapas directly.
 */
package com.evvenia.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    @Test
    fun semSessaoAbreNoLoginEComSessaoSalvaAbreEmMapas() {
        abrirApp()
        esperarTexto("Entrar")
        entrar()
        esperarTexto("Sincronizar projetos")
        abrirApp()
        esperar("Mapas sem passar pelo Login") { mostra("Sincronizar projetos") && !mostra("Entrar") }
    }
}
