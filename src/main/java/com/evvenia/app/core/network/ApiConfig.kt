package com.evvenia.app.core.network

/**
 * URL base do backend Evvenia.
 */
object ApiConfig {
    /**
     * The trailing slash is required: Retrofit rejects base URLs without it.
     */
    const val BASE_URL = "https://evvenia.example/"

    /**
     * The backend in use: the `evvenia.baseUrl` system property when set (runs and tests point it
     * at the stub server on this machine's loopback), else BASE_URL.
     */
    val baseUrl: String get() = System.getProperty("evvenia.baseUrl") ?: BASE_URL
}
