/*
 * Wraps the project detail, which must arrive under a required projeto key.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProjetoDetalheResponse(val projeto: ProjetoDetalheDto)
