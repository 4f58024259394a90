/*
 * Serializable holder of four integer counts, each decoded as zero when absent.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CountsDto(
    val alteracoes: Int = 0,
    val pins: Int = 0,
    val trilhas: Int = 0,
    val fotos: Int = 0
)
