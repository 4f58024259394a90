package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

/**
 * mapaId is a required non-null field; decoding without it throws rather than yielding null.
 */
@Serializable
data class MapRoute(val mapaId: String)
