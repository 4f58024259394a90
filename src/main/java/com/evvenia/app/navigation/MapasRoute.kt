/*
 * Serializable object without fields; decoding yields the same single instance.
 */
package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

@Serializable
object MapasRoute
