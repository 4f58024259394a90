/*
 * Serializable pair of tipo and id strings; decoding fails if either is missing.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ConflitoDto(
    val tipo: String,
    val id: String
)
