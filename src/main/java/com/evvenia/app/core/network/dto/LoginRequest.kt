package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Body of the login call; both fields are required and sent as given.
 */
@Serializable
data class LoginRequest(
    val email: String,
    val senha: String,
)
