/*
 * Wraps a list of ProjetoDto, which decodes as an empty list when the projetos key is absent.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProjetosResponse(
    val projetos: List<ProjetoDto> = emptyList(),
)
