// Stand-in for the app's backend (which can't be had here), written for the app's tests and runs.
// Serves the endpoints of the app's EvveniaApi from in-memory state seeded from stub/seed.json.
package com.evvenia.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@Serializable
data class Usuario(val id: Int, val nome: String, val email: String, val senha: String, val avatar: String? = null)

/**
 * In-process backend: `StubServer().apply { start() }`, point the app's Retrofit at [baseUrl], then
 * [stop]. Bound to the loopback address only; port 0 picks a free port.
 */
class StubServer(port: Int = 0) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private var pool: ExecutorService? = null

    /** Like "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    val baseUrl: String = "http://${http.address.address.hostAddress}:${http.address.port}/"

    private class Rec(val data: JsonObject, val changedAt: Long)
    private class Notif(val userId: Int, val data: JsonObject, var lida: Boolean)

    private val usuarios: List<Usuario>
    private val projetos: List<JsonObject>
    private val tokens = ConcurrentHashMap<String, Usuario>()
    /** Served files by path ("files/..."): content type and bytes. */
    private val files = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    /** projetoId -> kind ("pins", ...) -> record id -> record. */
    private val registros = HashMap<String, HashMap<String, LinkedHashMap<String, Rec>>>()
    private val comentarios = HashMap<String, MutableList<JsonObject>>()
    private val notificacoes = mutableListOf<Notif>()
    private var clock = 0L

    init {
        val seed = Json.parseToJsonElement(resource("seed.json").toString(Charsets.UTF_8)).jsonObject
        usuarios = Json.decodeFromJsonElement(seed.getValue("usuarios"))
        projetos = seed.getValue("projetos").jsonArray.map { p ->
            val po = p.jsonObject
            po["mapas"]?.jsonArray?.forEach { m ->
                m.jsonObject.str("pdf")?.let { files["files/$it"] = "application/pdf" to resource(it) }
            }
            // A layer's "arquivo" names a resource whose text becomes geoJsonData (KML text for kml).
            val camadas = po["camadas"]?.jsonArray.orEmpty().map { c ->
                val co = c.jsonObject
                val text = co.str("arquivo")?.let { resource(it).toString(Charsets.UTF_8) } ?: ""
                JsonObject(co - "arquivo" + ("geoJsonData" to JsonPrimitive(text)))
            }
            JsonObject(po + ("camadas" to JsonArray(camadas)))
        }
        seed["registros"]?.jsonObject?.forEach { (pid, kinds) ->
            kinds.jsonObject.forEach { (k, list) ->
                list.jsonArray.forEach { r -> bucket(pid, k)[r.jsonObject.str("id")!!] = Rec(r.jsonObject, tick()) }
            }
        }
        http.createContext("/") { handle(it) }
    }

    fun start() {
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.executor = pool
        http.start()
    }

    fun stop() {
        http.stop(0)
        pool?.shutdownNow()
    }

    /** Invalidates every issued token: the next authenticated call answers 401. */
    fun revokeTokens() = tokens.clear()

    /** Server copies of a project's records of [kind] ("alteracoes", "pins", "trilhas", "fotos"). */
    @Synchronized
    fun records(projetoId: String, kind: String): List<JsonObject> = bucket(projetoId, kind).values.map { it.data }

    /**
     * Server-side edit of a stored record: merges [changes], moves atualizadoEm past its current
     * version and marks it changed, so a client pushing its older copy gets a conflict and the next
     * pull brings this copy.
     */
    @Synchronized
    fun touch(projetoId: String, kind: String, id: String, changes: Map<String, JsonElement> = emptyMap()): JsonObject {
        val old = bucket(projetoId, kind)[id] ?: throw IllegalArgumentException("no $kind/$id in $projetoId")
        val v = maxOf(System.currentTimeMillis(), versao(old.data) + 1)
        val data = JsonObject(old.data + changes + ("atualizadoEm" to JsonPrimitive(v)))
        bucket(projetoId, kind)[id] = Rec(data, tick())
        return data
    }

    // ── plumbing ─────────────────────────────────────────────────────────

    private fun resource(name: String): ByteArray =
        StubServer::class.java.getResourceAsStream("/stub/$name")?.use { it.readBytes() }
            ?: error("missing resource stub/$name")

    /** Strictly increasing server clock (ms), so every change is newer than any earlier serverTime. */
    private fun tick(): Long { clock = maxOf(clock + 1, System.currentTimeMillis()); return clock }

    private fun bucket(pid: String, kind: String) =
        registros.getOrPut(pid) { HashMap() }.getOrPut(kind) { LinkedHashMap() }

    /** Version used for conflicts: atualizadoEm, else fimEm (trilhas), else criadoEm. */
    private fun versao(o: JsonObject) = o.long("atualizadoEm") ?: o.long("fimEm") ?: o.long("criadoEm") ?: 0L

    private fun handle(ex: HttpExchange) {
        try {
            val s = ex.segments()
            when {
                s.firstOrNull() == "files" && ex.requestMethod == "GET" -> {
                    val (type, bytes) = files[s.joinToString("/")] ?: throw HttpError(404, "arquivo não encontrado")
                    ex.send(200, bytes, type)
                }
                s.firstOrNull() != "api" -> throw HttpError(404, "rota desconhecida")
                ex.requestMethod == "POST" && s == listOf("api", "auth", "login") -> ex.sendJson(200, login(ex.jsonBody()))
                else -> {
                    val user = auth(ex)
                    val r = synchronized(this) { route(ex, ex.requestMethod, s.drop(1), user) }
                    ex.sendJson(200, r)
                }
            }
        } catch (e: HttpError) {
            if (e.code == 401) ex.responseHeaders.set("WWW-Authenticate", "Bearer")
            ex.sendJson(e.code, obj("erro" to JsonPrimitive(e.message)))
        } catch (e: Exception) {
            ex.sendJson(500, obj("erro" to JsonPrimitive(e.toString())))
        } finally {
            ex.close()
        }
    }

    private fun auth(ex: HttpExchange): Usuario {
        val h = ex.requestHeaders.getFirst("Authorization") ?: ""
        if (!h.startsWith("Bearer ", ignoreCase = true)) throw HttpError(401, "token ausente")
        return tokens[h.substring(7).trim()] ?: throw HttpError(401, "token inválido ou expirado")
    }

    private fun route(ex: HttpExchange, m: String, p: List<String>, u: Usuario): JsonElement {
        val base = ex.requestHeaders.getFirst("Host")?.let { "http://$it/" } ?: baseUrl
        return when {
            m == "GET" && p == listOf("projetos") ->
                obj("projetos" to JsonArray(projetos.map { JsonObject(it - "mapas" - "camadas") }))
            m == "GET" && p.size == 2 && p[0] == "projetos" -> obj("projeto" to detalhe(projeto(p[1]), base))
            p.size == 3 && p[0] == "projetos" && p[2] == "comentarios" -> {
                projeto(p[1])
                when (m) {
                    "GET" -> obj("comentarios" to JsonArray(comentarios[p[1]].orEmpty()))
                    "POST" -> obj("comentario" to comentar(p[1], ex.jsonBody(), u))
                    else -> throw HttpError(405, "método não suportado")
                }
            }
            m == "GET" && p == listOf("sync") -> pull(ex.query())
            m == "POST" && p == listOf("sync") -> push(ex.jsonBody(), u)
            m == "GET" && p == listOf("notificacoes") -> obj("notificacoes" to JsonArray(
                notificacoes.filter { it.userId == u.id }.reversed()
                    .map { JsonObject(it.data + ("lida" to JsonPrimitive(it.lida))) }))
            m == "POST" && p == listOf("notificacoes") -> marcarLidas(ex.jsonBody(), u)
            m == "GET" && p == listOf("usuarios") -> obj("usuarios" to JsonArray(usuarios.map {
                buildJsonObject { put("id", it.id); put("nome", it.nome); put("email", it.email); it.avatar?.let { a -> put("avatar", a) } }
            }))
            m == "POST" && p == listOf("fotos", "upload") -> upload(ex, base)
            else -> throw HttpError(404, "rota desconhecida")
        }
    }

    // ── endpoints ────────────────────────────────────────────────────────

    private fun login(b: JsonObject): JsonObject {
        val u = usuarios.find { it.email.equals(b.str("email"), ignoreCase = true) && it.senha == b.str("senha") }
            ?: throw HttpError(401, "e-mail ou senha inválidos")
        val token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")
        tokens[token] = u
        return buildJsonObject {
            put("token", token)
            put("user", buildJsonObject {
                put("id", u.id); put("name", u.nome); put("email", u.email); u.avatar?.let { put("avatar", it) }
            })
        }
    }

    private fun projeto(id: String) = projetos.find { it.str("id") == id } ?: throw HttpError(404, "projeto não encontrado")

    /** The detail with each map's pdf resource turned into an absolute pdfUrl under [base]. */
    private fun detalhe(p: JsonObject, base: String): JsonObject {
        val mapas = p["mapas"]?.jsonArray.orEmpty().map { m ->
            val mo = m.jsonObject
            val url = mo.str("pdf")?.let { mapOf("pdfUrl" to JsonPrimitive("${base}files/$it")) }.orEmpty()
            JsonObject(mo - "pdf" + url)
        }
        return JsonObject(p + ("mapas" to JsonArray(mapas)))
    }

    private fun pull(q: Map<String, String>): JsonObject {
        val pid = q.getValue("projetoId")
        val since = q.getValue("since").toLong()
        val now = tick()
        return buildJsonObject {
            put("serverTime", now)
            KINDS.keys.forEach { k -> put(k, JsonArray(bucket(pid, k).values.filter { it.changedAt > since }.map { it.data })) }
        }
    }

    /**
     * Upserts by id. A record older ([versao]) than the server copy is a conflict and the server copy
     * stays. The client's timestamps are kept; the server's change time is what pulls compare.
     */
    private fun push(b: JsonObject, u: Usuario): JsonObject {
        val pid = b.str("projetoId")!!
        val itens = KINDS.keys.flatMap { k -> b[k]?.jsonArray.orEmpty().map { k to it.jsonObject } }
        val counts = KINDS.keys.associateWith { 0 }.toMutableMap()
        val conflitos = mutableListOf<JsonObject>()
        for ((k, o) in itens) {
            val id = o.str("id")!!
            val old = bucket(pid, k)[id]
            if (old != null && versao(o) < versao(old.data)) {
                conflitos += buildJsonObject { put("tipo", KINDS.getValue(k)); put("id", id) }
                continue
            }
            val autor = old?.data?.get("autorId") ?: JsonPrimitive(u.id)
            bucket(pid, k)[id] = Rec(JsonObject(o + ("autorId" to autor)), tick())
            counts[k] = counts.getValue(k) + 1
        }
        return buildJsonObject {
            put("ok", true)
            put("pacoteId", UUID.randomUUID().toString())
            put("counts", JsonObject(counts.mapValues { JsonPrimitive(it.value) }))
            put("conflitos", JsonArray(conflitos))
        }
    }

    private fun autor(u: Usuario) = buildJsonObject { put("id", u.id); put("nome", u.nome) }

    /** Stores a comment by [u]; each mentioned user (other than the author) gets a MENCAO notification. */
    private fun comentar(pid: String, b: JsonObject, u: Usuario): JsonObject {
        val texto = b.str("texto")!!
        val ids = b["mencoes"]?.jsonArray.orEmpty().map { it.jsonPrimitive.int }
        val mencionados = ids.mapNotNull { id -> usuarios.find { it.id == id } }
        val agora = System.currentTimeMillis()
        val c = buildJsonObject {
            put("id", UUID.randomUUID().toString()); put("texto", texto); put("criadoEm", agora)
            put("autor", autor(u))
            put("mencoes", buildJsonArray { mencionados.forEach { add(obj("usuario" to autor(it))) } })
        }
        comentarios.getOrPut(pid) { mutableListOf() } += c
        mencionados.filter { it.id != u.id }.forEach { m ->
            notificacoes += Notif(m.id, buildJsonObject {
                put("id", UUID.randomUUID().toString()); put("tipo", "MENCAO"); put("criadoEm", agora)
                put("comentario", buildJsonObject {
                    put("id", c.str("id")); put("texto", texto); put("projetoId", pid); put("autor", autor(u))
                })
            }, lida = false)
        }
        return c
    }

    private fun marcarLidas(b: JsonObject, u: Usuario): JsonObject {
        val ids = b.getValue("ids").jsonArray.map { it.jsonPrimitive.content }.toSet()
        val minhas = notificacoes.filter { it.userId == u.id && it.data.str("id") in ids }
        minhas.forEach { it.lida = true }
        return buildJsonObject { put("ok", true); put("marcadas", minhas.size) }
    }

    /** multipart/form-data with parts "file" and "fotoId"; the bytes are served back at the answered url. */
    private fun upload(ex: HttpExchange, base: String): JsonObject {
        val parts = parseMultipart(ex.requestHeaders.getFirst("Content-Type"), ex.requestBody.readBytes())
        val file = parts.first { it.name == "file" }
        val fotoId = parts.first { it.name == "fotoId" }.bytes.toString(Charsets.UTF_8)
        val path = "files/fotos/$fotoId.jpg"
        files[path] = (file.contentType ?: "application/octet-stream") to file.bytes
        return obj("url" to JsonPrimitive(base + path))
    }

    companion object {
        /** Record kinds of a sync package and the tipo a conflict names each by. */
        private val KINDS = linkedMapOf("alteracoes" to "alteracao", "pins" to "pin", "trilhas" to "trilha", "fotos" to "foto")

        private fun obj(vararg kv: Pair<String, JsonElement>) = JsonObject(mapOf(*kv))
    }
}

/** Starts the server on the port given as first argument (default 8080) and prints its base URL. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080)
    server.start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println(server.baseUrl)
}
