/*
 * Holds the url string that kotlinx.serialization decodes from an upload response.
 */
package com.evvenia.app.core.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class UploadResponse(val url: String)
