/*
 * Handles login and logout against the remote API and exposes session state from SessionManager. A
 * successful login stores the returned token and user as the session, and any exception becomes a
 * failed Result instead of propagating.
 */
package com.evvenia.app.core.repository

import com.evvenia.app.core.auth.SessionManager
import com.evvenia.app.core.auth.SessionUser
import com.evvenia.app.core.network.EvveniaApi
import com.evvenia.app.core.network.dto.LoginRequest
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val api: EvveniaApi,
    private val sessionManager: SessionManager
) {
    val session: Flow<SessionUser?> = sessionManager.session

    /** Sinaliza quando a sessão expirou. */
    val sessaoExpirou: Flow<Boolean> = sessionManager.sessaoExpirou

    /** Devolve sucesso ou a falha ocorrida pro ViewModel. */
    suspend fun login(email: String, senha: String): Result<Unit> = try {
        // Only the email is trimmed; the password is sent exactly as typed.
        val response = api.login(LoginRequest(email.trim(), senha))
        sessionManager.save(
            response.token,
            SessionUser(id = response.user.id, nome = response.user.name, email = response.user.email)
        )
        Result.success(Unit)
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun logout() { sessionManager.clear() }
}
