package com.evvenia.app.core.repository

import com.evvenia.app.core.network.EvveniaApi
import com.evvenia.app.core.network.dto.MarcarLidasRequest
import com.evvenia.app.core.network.dto.NotificacaoDto
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repositório das notificações in-app (online — a lista de notificações depende de
 * estar conectado ao servidor). Leitura do endpoint [getNotificacoes] + marcar-lidas.
 */
@Singleton
class NotificacoesRepository @Inject constructor(private val api: EvveniaApi) {

    /**
     * Network and HTTP errors become Result.failure instead of being thrown to the caller.
     */
    suspend fun listar(): Result<List<NotificacaoDto>> = runCatching {
        api.getNotificacoes().notificacoes
    }

    /** Marca as notificações [ids] como lidas no servidor. */
    suspend fun marcarLidas(ids: List<String>): Result<Unit> = runCatching {
        api.marcarLidas(MarcarLidasRequest(ids))
    }
}
