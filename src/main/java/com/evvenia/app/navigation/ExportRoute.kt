package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

/**
 * mapaId has no default, so decoding input that lacks it fails.
 */
@Serializable
data class ExportRoute(val mapaId: String)
