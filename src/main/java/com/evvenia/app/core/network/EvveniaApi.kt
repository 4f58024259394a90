/*
 * Declares the backend's HTTP endpoints for Retrofit: login, projects, incremental sync, comments,
 * notifications, users, photo upload and file downloads. Each call is a suspend function that
 * returns the decoded DTO, so a non-2xx status arrives as an exception instead of a value.
 */
package com.evvenia.app.core.network

import com.evvenia.app.core.network.dto.ComentariosResponse
import com.evvenia.app.core.network.dto.LoginRequest
import com.evvenia.app.core.network.dto.LoginResponse
import com.evvenia.app.core.network.dto.MarcarLidasRequest
import com.evvenia.app.core.network.dto.NotificacoesResponse
import com.evvenia.app.core.network.dto.NovoComentarioRequest
import com.evvenia.app.core.network.dto.NovoComentarioResponse
import com.evvenia.app.core.network.dto.ProjetoDetalheResponse
import com.evvenia.app.core.network.dto.ProjetosResponse
import com.evvenia.app.core.network.dto.SyncPullResponse
import com.evvenia.app.core.network.dto.SyncPushRequest
import com.evvenia.app.core.network.dto.SyncPushResponse
import com.evvenia.app.core.network.dto.UploadResponse
import com.evvenia.app.core.network.dto.UsuariosResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * resolving them from the host root.
 */
interface EvveniaApi {

    // ── Auth ──────────────────────────────────────────────────────────────
    @POST("api/auth/login")
    suspend fun login(@Body body: LoginRequest): LoginResponse

    // ── Projetos ──────────────────────────────────────────────────────────
    @GET("api/projetos")
    suspend fun getProjetos(): ProjetosResponse

    /**
     * Retrofit URL-encodes the id before putting it into the path.
     */
    @GET("api/projetos/{id}")
    suspend fun getProjeto(@Path("id") id: String): ProjetoDetalheResponse

    // ── Sync ──────────────────────────────────────────────────────────────
    @GET("api/sync")
    suspend fun pullSync(
        @Query("projetoId") projetoId: String,
        @Query("since")     since:     Long,
    ): SyncPullResponse

    /**
     * This shares the api/sync path with pullSync, and only the HTTP method tells the two apart.
     */
    @POST("api/sync")
    suspend fun pushSync(@Body body: SyncPushRequest): SyncPushResponse

    // ── Comentários ───────────────────────────────────────────────────────
    @GET("api/projetos/{id}/comentarios")
    suspend fun getComentarios(@Path("id") projetoId: String): ComentariosResponse

    /**
     * This posts to the same path that getComentarios reads from.
     */
    @POST("api/projetos/{id}/comentarios")
    suspend fun postComentario(
        @Path("id") projetoId: String,
        @Body body: NovoComentarioRequest,
    ): NovoComentarioResponse

    // ── Notificações ──────────────────────────────────────────────────────
    @GET("api/notificacoes")
    suspend fun getNotificacoes(): NotificacoesResponse

    /**
     * With no declared return type, the call returns Unit and any response body is discarded.
     */
    @POST("api/notificacoes")
    suspend fun marcarLidas(@Body body: MarcarLidasRequest)

    // ── Usuários ──────────────────────────────────────────────────────────
    @GET("api/usuarios")
    suspend fun getUsuarios(): UsuariosResponse

    // ── Fotos ─────────────────────────────────────────────────────────────
    @Multipart
    @POST("api/fotos/upload")
    suspend fun uploadFoto(
        @Part file:   MultipartBody.Part,
        @Part("fotoId") fotoId: RequestBody,
    ): UploadResponse

    @GET
    @Streaming
    suspend fun downloadFoto(@Url url: String): ResponseBody

    /**
     * This has the same shape as downloadFoto, so the same rules apply to the stream it returns.
     */
    @GET
    @Streaming
    suspend fun downloadArquivo(@Url url: String): ResponseBody
}
