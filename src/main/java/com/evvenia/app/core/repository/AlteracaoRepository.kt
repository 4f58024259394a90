/*
 * Stores and reads alteracao records through AlteracaoDao. Read queries pass straight through as
 * Flows that the DAO drives, and writes are delegated as suspend calls. saveAlteracao is the one
 * method that builds a record itself. It generates a random UUID id, stamps the current time,
 * stores the enum name of tipo and turns the type's line colour into a hex string before
 * inserting.
 */
package com.evvenia.app.core.repository

import com.evvenia.app.core.database.dao.AlteracaoDao
import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.model.TipoAlteracao
import kotlinx.coroutines.flow.Flow
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlteracaoRepository @Inject constructor(
    private val alteracaoDao: AlteracaoDao
) {
    fun getAlteracoesByMapaId(mapaId: String): Flow<List<AlteracaoEntity>> =
        alteracaoDao.getAlteracoesByMapaId(mapaId)
    fun getAlteracoesByBairro(bairro: String): Flow<List<AlteracaoEntity>> =
        alteracaoDao.getAlteracoesByBairro(bairro)
    fun getAllAlteracoes(): Flow<List<AlteracaoEntity>> = alteracaoDao.getAllAlteracoes()
    fun getAlteracaoById(id: String): Flow<AlteracaoEntity?> = alteracaoDao.getAlteracaoById(id)
    fun getAlteracoesByIds(ids: List<String>): Flow<List<AlteracaoEntity>> =
        alteracaoDao.getAlteracoesByIds(ids)
    fun countPendentesByMapa(mapaId: String): Flow<Int> =
        alteracaoDao.countPendentesByMapa(mapaId)

    suspend fun insert(alteracao: AlteracaoEntity) { alteracaoDao.insert(alteracao) }
    suspend fun update(alteracao: AlteracaoEntity) { alteracaoDao.update(alteracao) }
    suspend fun delete(alteracao: AlteracaoEntity) { alteracaoDao.delete(alteracao) }
    suspend fun deleteById(id: String) { alteracaoDao.deleteById(id) }

    suspend fun saveAlteracao(
        mapaId: String,
        nome: String,
        descricao: String,
        cidade: String,
        bairro: String,
        quadra: String,
        lote: String,
        tipo: TipoAlteracao,
        geometriaTipo: String,
        geoJsonGeometry: String,
        autorId: String? = null,
        autorNome: String? = null
    ): AlteracaoEntity {
        // One timestamp, so a new record starts with criadoEm, atualizadoEm and updatedAt equal.
        val now = System.currentTimeMillis()
        // The mask keeps only the low 24 bits and drops the top byte, and %06X zero-pads them to
        // six uppercase hex digits, so 0xFF00A0FF gives "#00A0FF".
        val corHex = String.format("#%06X", tipo.corLinha.toInt() and 0xFFFFFF)
        val entity = AlteracaoEntity(
            id = UUID.randomUUID().toString(),
            mapaId = mapaId,
            nome = nome,
            descricao = descricao,
            cidade = cidade,
            bairro = bairro,
            quadra = quadra,
            lote = lote,
            tipo = tipo.name,
            geometriaTipo = geometriaTipo,
            geoJsonGeometry = geoJsonGeometry,
            corLinha = corHex,
            criadoEm = now,
            atualizadoEm = now,
            updatedAt = now,
            autorId = autorId,
            autorNome = autorNome
        )
        // The entity is returned after insertion so callers get the generated id and timestamps
        // without querying again.
        alteracaoDao.insert(entity)
        return entity
    }
}
