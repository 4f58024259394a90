// Stand-in for the app's backend (which can't be had here), written for the app's tests and runs.
// Small HTTP helpers: request parsing, JSON replies and a multipart/form-data reader.
package com.evvenia.stub

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** Thrown by handlers to answer [code] with {"erro": message}. */
class HttpError(val code: Int, message: String) : Exception(message)

fun decode(s: String): String = URLDecoder.decode(s.replace("+", "%2B"), Charsets.UTF_8)

/** Decoded path segments: "/api/projetos/a%2Fb" -> [api, projetos, a/b]. */
fun HttpExchange.segments(): List<String> =
    requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map(::decode)

fun HttpExchange.query(): Map<String, String> =
    (requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
    }

fun HttpExchange.jsonBody(): JsonObject = Json.parseToJsonElement(requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject

fun HttpExchange.send(code: Int, body: ByteArray, type: String) {
    responseHeaders.set("Content-Type", type)
    sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
    if (body.isNotEmpty()) responseBody.use { it.write(body) } else close()
}

fun HttpExchange.sendJson(code: Int, body: JsonElement) =
    send(code, body.toString().toByteArray(), "application/json; charset=utf-8")

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

/** One part of a multipart/form-data body. */
class Part(val name: String, val contentType: String?, val bytes: ByteArray)

/** Splits a multipart/form-data body on the boundary given in [contentType]. */
fun parseMultipart(contentType: String, body: ByteArray): List<Part> {
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1)
        ?: throw HttpError(400, "multipart sem boundary")
    val delim = "--$boundary".toByteArray()
    val parts = mutableListOf<Part>()
    var pos = indexOf(body, delim, 0).takeIf { it >= 0 } ?: throw HttpError(400, "multipart vazio")
    while (true) {
        val start = pos + delim.size
        if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
        val next = indexOf(body, delim, start).takeIf { it >= 0 } ?: throw HttpError(400, "multipart truncado")
        val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
        if (headerEnd < 0 || headerEnd > next) throw HttpError(400, "parte sem cabeçalhos")
        val headers = String(body, start, headerEnd - start, Charsets.UTF_8).lines()
            .filter { ':' in it }.associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val disp = headers["content-disposition"] ?: ""
        val name = Regex("""\bname="([^"]*)"""").find(disp)?.groupValues?.get(1) ?: ""
        // The part's data ends with the CRLF that precedes the next delimiter.
        parts += Part(name, headers["content-type"], body.copyOfRange(headerEnd + 4, next - 2))
        pos = next
    }
    return parts
}

private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
    outer@ for (i in from..hay.size - needle.size) {
        for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
        return i
    }
    return -1
}
