package com.evvenia.app.core.network

/**
 * URL base do backend Evvenia.
 */
object ApiConfig {
    /**
     * The trailing slash is required: Retrofit rejects base URLs without it.
     */
    const val BASE_URL = "https://evvenia.example/"
}
