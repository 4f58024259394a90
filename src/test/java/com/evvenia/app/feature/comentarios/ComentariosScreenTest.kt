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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComentariosScreenTest : AppTest() {
    @Test
    fun carregaMencionaPeloMenuEEnvia() {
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
        esperar("a lista de usuários para mencionar") {
            compose.onAllNodes(hasContentDescription("Mencionar (@)") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        clicar("Mencionar (@)")
        compose.onAllNodes(hasText("Rafael Revisor") and hasClickAction()).onFirst().performClick()
        esperar("a menção no rascunho") { compose.onAllNodes(hasSetTextAction() and hasText("Veja @Rafael Revisor ")).fetchSemanticsNodes().isNotEmpty() }
        clicar("Enviar")
        esperar("o comentário enviado na lista e a menção estruturada no servidor") {
            compose.onAllNodes(hasText("Veja @Rafael Revisor") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() &&
                "Veja @Rafael Revisor" in comoUsuario("revisor@evvenia.test", "senha456", "GET", "api/notificacoes")
        }
    }
}
