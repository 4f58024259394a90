/*
 * Drives the login screen with the AppTest helpers: error messages for empty fields and a wrong
 * password, logging out and back in, the warning shown after the server revokes the token, and a
 * login that must still work when a stale session is already on disk but its token is not yet in
 * memory.
 */
package com.evvenia.app.feature.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evvenia.app.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : AppTest() {
    @Test
    fun camposVaziosESenhaErradaMostramOErro() {
        abrirApp()
        esperarTexto("Entrar")
        // Pressing Entrar with both fields empty shows the validation message without any login
        // attempt.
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
        // After the token is revoked, opening Notificações makes a request the server refuses, and
        // the app must show the expired-session warning and return to the login form.
        clicar("Notificações")
        esperar("o aviso de sessão expirada") { mostra("Sua sessão expirou") && mostra("Entrar") }
    }

    @Test
    fun sessaoGravadaAntesDoTokenNaoCancelaOLogin() {
        abrirApp()
        esperarTexto("Entrar")
        // The order SessionManager.save leaves open: the session is on disk, the token not yet in memory.
        @Suppress("UNCHECKED_CAST")
        val dataStore = Class.forName("com.evvenia.app.core.auth.SessionManagerKt")
            .getDeclaredMethod("getDataStore", Context::class.java).apply { isAccessible = true }
            .invoke(null, activity.applicationContext) as DataStore<Preferences>
        runBlocking {
            // Writes a full session with a token the server never issued, so any request still
            // using it would be refused.
            dataStore.edit {
                it[stringPreferencesKey("token")] = "ainda-nao-em-memoria"
                it[intPreferencesKey("user_id")] = 1
                it[stringPreferencesKey("user_nome")] = "Carla Campo"
                it[stringPreferencesKey("user_email")] = "campo@evvenia.test"
            }
        }
        Thread.sleep(300) // the DataStore emission reaches the session state
        compose.waitForIdle()
        // The real login must replace the stale token, so syncing projects afterwards shows the
        // project list and no HTTP 401 error.
        entrar()
        esperarTexto("Sincronizar projetos")
        clicar("Sincronizar projetos")
        esperarTexto("Luz - Planta georreferenciada")
        assertFalse(mostra("HTTP 401"))
    }
}
