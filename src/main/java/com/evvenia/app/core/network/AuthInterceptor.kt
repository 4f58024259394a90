/*
 * Adds the cached session token to outgoing API requests as a Bearer header, and flags the session
 * as expired when a 401 comes back.
 */
package com.evvenia.app.core.network

import com.evvenia.app.core.auth.SessionManager

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

/** Injeta o Bearer token automaticamente em todas as requisições à API. */
class AuthInterceptor @Inject constructor(
    private val sessionManager: SessionManager,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val token = sessionManager.cachedToken

        // A header the caller already set is kept, and without a cached token the request goes out
        // untouched.
        val request = if (token != null && original.header("Authorization") == null) {
            original.newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        } else {
            original
        }
        val response = chain.proceed(request)
        // 401 com token enviado: a sessão expirou
        if (response.code == 401 && token != null) {
            // This depends only on the cached token, so it also runs when the caller supplied its
            // own Authorization header.
            sessionManager.marcarExpirado()
        }
        // A 401 response is still returned unchanged, so the caller sees the error itself.
        return response
    }
}
