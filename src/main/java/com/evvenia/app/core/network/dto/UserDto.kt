/*
 * Serializable user record; avatar defaults to null when the input omits it.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: Int,
    val name: String,
    val email: String,
    val avatar: String? = null,
)
