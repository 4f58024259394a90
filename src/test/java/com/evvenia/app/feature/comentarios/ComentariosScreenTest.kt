/*
 * UI tests for comments. Before the app opens, a second user posts a comment through a raw API
 * call (comoUsuario), so it reaches the signed-in user as a notification. The first test opens
 * that comment from Notificações, picks a mention from the @ menu and sends a reply, then checks
 * the notifications feed through the API. The second does the same for a project that was never
 * downloaded and checks through the API that the reply was stored once.
 */
package com.evvenia.app.feature.comentarios

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evvenia.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComentariosScreenTest : AppTest() {
    @Test
    fun carregaMencionaPeloMenuEEnvia() {
        // The seeded comment mentions user id 1, which makes it show up in the signed-in user's
        // notifications.
        comoUsuario("revisor@evvenia.test", "senha456", "POST", "api/projetos/proj-luz/comentarios",
            """{"texto":"Confira o lote 7","mencoes":[1]}""")
        abrirApp()
        entrar()
        baixarProjeto(1)
        clicar("Notificações")
        esperarTexto("Confira o lote 7")
        clicar("Confira o lote 7")
        esperar("o comentário vindo do servidor") { mostra("Comentários") && mostra("Rafael Revisor") }
        compose.onNode(hasSetTextAction()).performTextInput("Veja")
        // The mention button is enabled only once the list of users to mention has loaded, so the
        // test waits for it before opening the menu.
        esperar("a lista de usuários para mencionar") {
            compose.onAllNodes(hasContentDescription("Mencionar (@)") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        clicar("Mencionar (@)")
        // The name also appears as the author of the loaded comment, so only clickable nodes are
        // matched, and the first one is taken.
        compose.onAllNodes(hasText("Rafael Revisor") and hasClickAction()).onFirst().performClick()
        // Picking a user adds "@" plus the name and a trailing space to the draft.
        esperar("a menção no rascunho") { compose.onAllNodes(hasSetTextAction() and hasText("Veja @Rafael Revisor ")).fetchSemanticsNodes().isNotEmpty() }
        clicar("Enviar")
        esperar("o comentário enviado na lista e a menção estruturada no servidor") {
            // Excluding nodes with a text-input action separates the sent comment in the list from
            // the draft field.
            compose.onAllNodes(hasText("Veja @Rafael Revisor") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() &&
                "Veja @Rafael Revisor" in comoUsuario("revisor@evvenia.test", "senha456", "GET", "api/notificacoes")
        }
    }

    @Test
    fun projetoForaDoDispositivoMostraOsDoServidorEEnviaUmaVez() {
        comoUsuario("revisor@evvenia.test", "senha456", "POST", "api/projetos/proj-centro/comentarios",
            """{"texto":"Confira a quadra 12","mencoes":[1]}""")
        abrirApp()
        entrar()
        // No project is downloaded here, so the comments must come from the server alone.
        esperarTexto("Sincronizar projetos")
        clicar("Notificações")
        esperarTexto("Confira a quadra 12")
        clicar("Confira a quadra 12")
        esperar("o comentário vindo do servidor") { mostra("Comentários") && mostra("Rafael Revisor") && mostra("Confira a quadra 12") }
        compose.onNode(hasSetTextAction()).performTextInput("Vou conferir")
        clicar("Enviar")
        esperar("o comentário enviado na lista e o rascunho limpo") {
            // Exactly one list node with the text, and a draft that no longer holds it, shows the
            // reply was added once and the input cleared.
            compose.onAllNodes(hasText("Vou conferir") and !hasSetTextAction()).fetchSemanticsNodes().size == 1 &&
                compose.onAllNodes(hasSetTextAction() and hasText("Vou conferir")).fetchSemanticsNodes().isEmpty()
        }
        // The server holds the reply exactly once, so sending did not post it twice.
        assertEquals(1, Regex("Vou conferir").findAll(
            comoUsuario("revisor@evvenia.test", "senha456", "GET", "api/projetos/proj-centro/comentarios")).count())
    }
}
