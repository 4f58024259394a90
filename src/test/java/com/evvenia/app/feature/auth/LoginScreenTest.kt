package com.evvenia.app.feature.auth

import com.evvenia.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : AppTest() {
    @Test
    fun camposVaziosESenhaErradaMostramOErro() {
        abrirApp()
        esperarTexto("Entrar")
        clicar("Entrar")
        esperarTexto("Informe email e senha.")
        entrar(senha = "errada")
        esperarTexto("Credenciais inválidas.")
    }

    @Test
    fun sairVoltaAoLoginESessaoExpiradaAvisa() {
        abrirApp()
        entrar()
        esperarTexto("Sincronizar projetos")
        clicar("Sair")
        esperarTexto("Entrar")
        Thread.sleep(300) // the session clear lands (DataStore on IO) before typing again
        entrar()
        esperarTexto("Sincronizar projetos")
        server.revokeTokens()
        clicar("Notificações")
        esperar("o aviso de sessão expirada") { mostra("Sua sessão expirou") && mostra("Entrar") }
    }
}
