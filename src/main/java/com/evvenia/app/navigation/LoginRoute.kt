package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

/**
 * As an object with no properties, this serializes with no arguments at all.
 */
@Serializable
object LoginRoute
