package com.evvenia.app.core.repository

import android.database.sqlite.SQLiteConstraintException
import com.evvenia.app.core.database.dao.ComentarioDao
import com.evvenia.app.core.database.entity.ComentarioEntity
import com.evvenia.app.core.network.EvveniaApi
import com.evvenia.app.core.network.dto.ComentarioDto
import com.evvenia.app.core.network.dto.NovoComentarioRequest
import com.evvenia.app.core.network.dto.UsuarioDto
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ComentariosRepository @Inject constructor(
    private val api: EvveniaApi,
    private val comentarioDao: ComentarioDao
) {

    fun observar(mapaId: String): Flow<List<ComentarioEntity>> = comentarioDao.observarPorMapa(mapaId)

    fun contar(mapaId: String): Flow<Int> = comentarioDao.countByMapa(mapaId)

    /**
     * Network or database failures come back as a failed Result instead of throwing. Upsert lets a
     * refresh overwrite rows already stored for the same comments. A project not on the device has
     * no mapas row for the foreign key: its comments are not cached but handed back (null when
     * cached).
     */
    suspend fun atualizar(mapaId: String): Result<List<ComentarioDto>?> = runCatching {
        val comentarios = api.getComentarios(mapaId).comentarios
        try {
            comentarioDao.upsert(comentarios.map { it.toEntity(mapaId) })
            null
        } catch (_: SQLiteConstraintException) {
            comentarios
        }
    }

    suspend fun usuarios(): Result<List<UsuarioDto>> = runCatching {
        api.getUsuarios().usuarios
    }

    suspend fun comentar(mapaId: String, texto: String, mencoes: List<Int>): Result<ComentarioDto> = runCatching {
        val comentario = api.postComentario(
            mapaId,
            NovoComentarioRequest(texto = texto, mencoes = mencoes)
        ).comentario
        // The local row is written only after the server accepts the post, so a failed post leaves
        // nothing behind; a post the server accepted counts as sent even when it cannot be cached.
        try {
            comentarioDao.insert(comentario.toEntity(mapaId))
        } catch (_: SQLiteConstraintException) {
            // comentarios.mapaId references mapas: nothing to cache for a project not on the device.
        }
        comentario
    }

    /**
     * mapaId comes from the caller, not the DTO. Author fields stay null when the comment has no
     * autor.
     */
    private fun ComentarioDto.toEntity(mapaId: String) = ComentarioEntity(
        id = id,
        mapaId = mapaId,
        texto = texto,
        parentId = parentId,
        autorId = autor?.id,
        autorNome = autor?.nome,
        criadoEm = criadoEm,
    )
}
