package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

/**
 * ExportViewModel reads mapaId from its SavedStateHandle under this name.
 */
@Serializable
data class ExportRoute(val mapaId: String)
