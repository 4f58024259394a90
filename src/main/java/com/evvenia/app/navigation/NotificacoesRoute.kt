package com.evvenia.app.navigation

import kotlinx.serialization.Serializable

/**
 * Holds no fields, so the encoded form carries no data.
 */
@Serializable
object NotificacoesRoute
