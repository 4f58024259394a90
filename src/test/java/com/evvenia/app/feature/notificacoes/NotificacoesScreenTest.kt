/*
 * Checks notifications end to end against the test server: another user first posts a project
 * comment with mencoes [1]; the signed-in user then sees a badge with one unread notification,
 * reads the mention on the notifications screen, marks all as read and opens the project's
 * comments from it.
 */
package com.evvenia.app.feature.notificacoes

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import com.evvenia.app.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificacoesScreenTest : AppTest() {
    @Test
    fun mencaoDeOutroUsuarioNaoLidaMarcarLidasEAbrirComentarios() {
        comoUsuario("revisor@evvenia.test", "senha456", "POST", "api/projetos/proj-luz/comentarios",
            """{"texto":"Confira o lote 7","mencoes":[1]}""")
        abrirApp()
        entrar()
        baixarProjeto(1)
        esperar("o badge com 1 não lida") {
            compose.onAllNodes(hasContentDescription("Notificações") and hasText("1")).fetchSemanticsNodes().isNotEmpty()
        }
        clicar("Notificações")
        esperarTexto("MENCAO • não lida")
        assertTrue(mostra("Rafael Revisor") && mostra("Confira o lote 7"))
        clicar("Marcar todas como lidas")
        esperar("todas lidas, também no servidor") {
            // Read state is confirmed both on screen and in the notification list the server
            // returns for the field user.
            !mostra("não lida") && "\"lida\":true" in comoUsuario("campo@evvenia.test", "senha123", "GET", "api/notificacoes")
        }
        clicar("Confira o lote 7")
        esperar("os comentários do projeto") { mostra("Comentários") && mostra("Confira o lote 7") }
    }
}
