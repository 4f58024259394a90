package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

/**
 * Being an object, decoding always returns this one instance, which carries no state.
 */
@Serializable
object MapasRoute
