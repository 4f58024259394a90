/*
 * Serializable wrapper holding a single AutorDto in its required usuario field.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MencaoDto(val usuario: AutorDto)
