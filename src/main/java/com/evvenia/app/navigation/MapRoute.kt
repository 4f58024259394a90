/*
 * Serializable data class whose only encoded field is the mapaId string.
 */
package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MapRoute(val mapaId: String)
