/*
 * User identity stored alongside the token and emitted by SessionManager.session.
 */
package com.evvenia.app.core.auth

data class SessionUser(val id: Int, val nome: String, val email: String)
