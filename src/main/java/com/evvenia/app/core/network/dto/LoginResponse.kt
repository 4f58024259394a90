package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails when token or user is missing, since neither has a default.
 */
@Serializable
data class LoginResponse(
    val token: String,
    val user: UserDto,
)
