package com.evvenia.app.core.auth

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private val Context.dataStore by preferencesDataStore(name = "session")

/**
 * Guarda o token e os dados do utilizador no DataStore. Mantemos o token
 * em memória num @Volatile, e a expiração da sessão é sinalizada via o StateFlow [sessaoExpirou].
 */
@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val KEY_TOKEN = stringPreferencesKey("token")
    private val KEY_ID = intPreferencesKey("user_id")
    private val KEY_NOME = stringPreferencesKey("user_nome")
    private val KEY_EMAIL = stringPreferencesKey("user_email")

    /** Token em memória (mantido em sincronia com o DataStore). */
    @Volatile
    var cachedToken: String? = null
        private set

    // Carrega o token do disco na construção.
    init {
        // Blocks the constructing thread until the first DataStore read, so cachedToken is usable
        // synchronously; null when no token is stored.
        cachedToken = runBlocking {
            context.dataStore.data.firstOrNull()?.get(KEY_TOKEN)
        }
    }

    val session: Flow<SessionUser?> = context.dataStore.data.map { prefs ->
        val id = prefs[KEY_ID]
        val nome = prefs[KEY_NOME]
        val email = prefs[KEY_EMAIL]
        val token = prefs[KEY_TOKEN]
        // A blank token or any missing field means no session, even if other keys remain.
        if (token.isNullOrBlank() || id == null || nome == null || email == null) null
        else SessionUser(id, nome, email)
    }

    suspend fun save(token: String, user: SessionUser) {
        context.dataStore.edit { prefs ->
            prefs[KEY_TOKEN] = token
            prefs[KEY_ID] = user.id
            prefs[KEY_NOME] = user.nome
            prefs[KEY_EMAIL] = user.email
        }
        // Memory is updated only after the disk write succeeds; if edit throws, the old token and
        // flag stay.
        cachedToken = token
        _sessaoExpirou.value = false
    }

    suspend fun clear() {
        context.dataStore.edit { it.clear() }
        // Leaves sessaoExpirou as is; limparAvisoExpiracao resets it.
        cachedToken = null
    }

    private val _sessaoExpirou = MutableStateFlow(false)
    val sessaoExpirou: StateFlow<Boolean> = _sessaoExpirou.asStateFlow()

    // marcarExpirado limpa a sessão da memória e do disco e marca sessaoExpirou.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    fun marcarExpirado() {
        // Only the first call per session acts; later calls return until save stores a token
        // again.
        if (cachedToken == null) return // já processado
        cachedToken = null
        _sessaoExpirou.value = true
        // The disk clear is asynchronous, so session may still emit the old user briefly.
        scope.launch { context.dataStore.edit { it.clear() } }
    }

    fun limparAvisoExpiracao() { _sessaoExpirou.value = false }
}
