/*
 * Shared harness for app-level Robolectric tests. Each test instance starts its own stub server,
 * publishes its base URL in evvenia.baseUrl and drives MainActivity through Compose semantics
 * lookups. Network calls run on real threads, so waits poll with main-looper idles and sleeps.
 * DataStore singletons are reset before each test so that saved sessions do not carry over.
 */
package com.evvenia.app

import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evvenia.stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Before
import org.junit.Assert.fail
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The real app (MainActivity under Robolectric) against a fresh stub server per test. */
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Started and published at construction, so the property already holds this server's address
     * when abrirApp runs.
     */
    protected val server = StubServer().apply { start(); System.setProperty("evvenia.baseUrl", baseUrl) }
    private var controller: ActivityController<MainActivity>? = null
    protected val activity: MainActivity get() = controller!!.get()

    @Before fun dataStoresNovos() = limparDataStores()

    @After fun encerrar() {
        controller?.pause()?.stop()?.destroy()
        runCatching { server.stop() }
    }

    /** Starts MainActivity (closing the previous one, as a restart of the app's screen). */
    protected fun abrirApp() {
        // Destroys any running activity first, so a second call acts like a restart on the same
        // stored data.
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Network calls run on real threads: idles the main looper until [cond] holds. */
    protected fun esperar(oQue: String, cond: () -> Boolean) {
        // Up to 400 rounds with 25 ms sleeps, about 10 s of sleeping in all; a condition that
        // throws counts as false, and polling goes on.
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(25)
        }
        fail("Esperava $oQue; tela: ${composeTexts(activity)}")
    }

    /**
     * Matches visible text or content description, so icon buttons can be found by their label;
     * parte turns on substring matching for text.
     */
    protected fun nos(rotulo: String, parte: Boolean = false): SemanticsNodeInteractionCollection =
        compose.onAllNodes(hasText(rotulo, substring = parte) or hasContentDescription(rotulo))
    protected fun mostra(rotulo: String) = nos(rotulo, parte = true).fetchSemanticsNodes().isNotEmpty()
    protected fun esperarTexto(t: String) = esperar(t) { mostra(t) }
    /**
     * Clicks only the first match, then idles the looper so the click's effects run before the
     * next step.
     */
    protected fun clicar(rotulo: String) { nos(rotulo).onFirst().performClick(); ShadowLooper.idleMainLooper() }

    protected fun entrar(email: String = "campo@evvenia.test", senha: String = "senha123") {
        esperarTexto("Entrar")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Senha").performTextInput(senha)
        clicar("Entrar")
    }

    /** Downloads a seeded project from the Mapas projects dialog (0: Centro, with layers; 1: Luz). */
    protected fun baixarProjeto(indice: Int) {
        esperarTexto("Sincronizar projetos")
        clicar("Sincronizar projetos")
        // Waiting for the second project's name ensures the list has loaded before the Baixar
        // buttons are picked by position.
        esperarTexto("Luz - Planta georreferenciada")
        nos("Baixar")[indice].performClick()
        esperarTexto("Projeto baixado para o dispositivo.")
        clicar("Fechar")
    }

    /** A call to the stub as another user (e.g. the reviewer who mentions the surveyor). */
    protected fun comoUsuario(email: String, senha: String, metodo: String, caminho: String, corpo: String? = null): String {
        fun req(m: String, p: String, b: String?, token: String?): String =
            (URL(server.baseUrl + p).openConnection() as HttpURLConnection).run {
                requestMethod = m
                setRequestProperty("Content-Type", "application/json")
                token?.let { setRequestProperty("Authorization", "Bearer $it") }
                b?.let { doOutput = true; outputStream.use { o -> o.write(it.toByteArray()) } }
                inputStream.bufferedReader().readText()
            }
        val login = req("POST", "api/auth/login", """{"email":"$email","senha":"$senha"}""", null)
        // Pulls the token out of the raw login body with a regex; if the login fails, or the token
        // has non-word characters, the regex finds no match and !! throws.
        return req(metodo, caminho, corpo, Regex("\"token\":\"(\\w+)\"").find(login)!!.groupValues[1])
    }
}

/** preferencesDataStore keeps one instance per JVM, bound to the first test's files: each test starts without. */
fun limparDataStores() =
    listOf("auth.SessionManagerKt" to "dataStore", "sync.SyncStateStoreKt" to "syncDataStore").forEach { (c, p) ->
        val delegate = Class.forName("com.evvenia.app.core.$c").getDeclaredField("$p\$delegate")
            .apply { isAccessible = true }.get(null)
        // Nulls the delegate's cached INSTANCE by reflection, so the next access builds a fresh
        // DataStore; the field names follow Kotlin's naming for delegated top-level properties.
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }
