/*
 * Serializable data class wrapping one mapaId string; equality and hashing compare only that
 * value.
 */
package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ComentariosRoute(val mapaId: String)
