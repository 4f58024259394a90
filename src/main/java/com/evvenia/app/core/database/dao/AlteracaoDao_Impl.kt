/*
 * Maps the `alteracoes` table to AlteracaoEntity objects and back through Room's SQLiteStatement
 * API. The constructor builds three adapters once, for insert, delete and update, and each holds
 * its SQL text and bind order. The suspend write methods hand those adapters a connection inside a
 * write transaction. Read methods either return a Flow from createFlow, which runs its block again
 * whenever Room reports a write to `alteracoes`, or run once through performSuspending. Every row
 * read looks up column indexes by name, steps through the results, turns stored NULLs into Kotlin
 * null and the integer `deleted` column into a Boolean, and then builds the entity positionally.
 */
package com.evvenia.app.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evvenia.app.core.database.entity.AlteracaoEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements AlteracaoDao against a single RoomDatabase. No method keeps a connection open between
 * calls: each one borrows a connection from __db through performSuspending or createFlow. After
 * construction the object holds only that database reference and three adapters that never change.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class AlteracaoDao_Impl(
  __db: RoomDatabase,
) : AlteracaoDao {
  /**
   * The only source of connections; it is passed into every performSuspending and createFlow call
   * below.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insert. Its statement replaces a clashing row instead of failing.
   */
  private val __insertAdapterOfAlteracaoEntity: EntityInsertAdapter<AlteracaoEntity>

  /**
   * Used only by delete. It binds nothing but the entity's id.
   */
  private val __deleteAdapterOfAlteracaoEntity: EntityDeleteOrUpdateAdapter<AlteracaoEntity>

  /**
   * Used only by update. It binds all twenty columns and then the id a second time for the WHERE
   * clause.
   */
  private val __updateAdapterOfAlteracaoEntity: EntityDeleteOrUpdateAdapter<AlteracaoEntity>
  /**
   * The adapters are assigned here, so each SQL string and bind routine is created once per DAO
   * instance and reused on every call.
   */
  init {
    this.__db = __db
    // INSERT OR REPLACE: when the new row would break a uniqueness constraint held by a stored
    // row, SQLite deletes that stored row and writes this one. Inserting an entity that is already
    // stored therefore overwrites it completely instead of throwing.
    this.__insertAdapterOfAlteracaoEntity = object : EntityInsertAdapter<AlteracaoEntity>() {
      // All twenty columns are named explicitly, so the statement does not depend on the table's
      // physical column order. A table column left out of this list would receive its schema
      // default on every insert.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `alteracoes` (`id`,`mapaId`,`nome`,`descricao`,`cidade`,`bairro`,`quadra`,`lote`,`tipo`,`geometriaTipo`,`geoJsonGeometry`,`corLinha`,`criadoEm`,`atualizadoEm`,`autorId`,`autorNome`,`syncStatus`,`remoteId`,`updatedAt`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 20 follow the column order in the INSERT text. If either side is
      // reordered without the other, same-typed text values land in the wrong columns with no
      // error raised.
      protected override fun bind(statement: SQLiteStatement, entity: AlteracaoEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.nome)
        statement.bindText(4, entity.descricao)
        statement.bindText(5, entity.cidade)
        statement.bindText(6, entity.bairro)
        statement.bindText(7, entity.quadra)
        statement.bindText(8, entity.lote)
        statement.bindText(9, entity.tipo)
        statement.bindText(10, entity.geometriaTipo)
        statement.bindText(11, entity.geoJsonGeometry)
        statement.bindText(12, entity.corLinha)
        // criadoEm and atualizadoEm are stored as plain integers with no unit conversion, so the
        // read paths return exactly the numbers written here.
        statement.bindLong(13, entity.criadoEm)
        statement.bindLong(14, entity.atualizadoEm)
        // autorId, autorNome and remoteId are the only nullable fields in these bindings. A null
        // is bound as SQL NULL, which the readers detect with isNull and turn back into Kotlin
        // null.
        val _tmpAutorId: String? = entity.autorId
        if (_tmpAutorId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpAutorId)
        }
        val _tmpAutorNome: String? = entity.autorNome
        if (_tmpAutorNome == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAutorNome)
        }
        // getPendentesByMapa and countPendentesByMapa treat any syncStatus text other than the
        // literal 'SYNCED' as pending, and marcarSincronizados writes exactly that literal.
        statement.bindText(17, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpRemoteId)
        }
        statement.bindLong(19, entity.updatedAt)
        // Stores true as 1 and false as 0. The readers turn any nonzero integer back into true.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(20, _tmp.toLong())
      }
    }
    // Matches on id only, so every other field of the entity passed to delete is ignored. An
    // entity whose id is not stored deletes nothing and raises no error.
    this.__deleteAdapterOfAlteracaoEntity = object : EntityDeleteOrUpdateAdapter<AlteracaoEntity>()
        {
      protected override fun createQuery(): String = "DELETE FROM `alteracoes` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AlteracaoEntity) {
        statement.bindText(1, entity.id)
      }
    }
    // UPDATE OR ABORT makes a constraint violation throw out of the statement instead of replacing
    // rows. Every column is rewritten from the entity, so any stale field the caller passes
    // overwrites the stored value.
    this.__updateAdapterOfAlteracaoEntity = object : EntityDeleteOrUpdateAdapter<AlteracaoEntity>()
        {
      // When the statement aborts, the exception leaves the transaction opened by
      // performSuspending, and that transaction is then rolled back rather than committed.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `alteracoes` SET `id` = ?,`mapaId` = ?,`nome` = ?,`descricao` = ?,`cidade` = ?,`bairro` = ?,`quadra` = ?,`lote` = ?,`tipo` = ?,`geometriaTipo` = ?,`geoJsonGeometry` = ?,`corLinha` = ?,`criadoEm` = ?,`atualizadoEm` = ?,`autorId` = ?,`autorNome` = ?,`syncStatus` = ?,`remoteId` = ?,`updatedAt` = ?,`deleted` = ? WHERE `id` = ?"

      // Parameters 1 to 20 fill the SET list in column order, and parameter 21 is the WHERE id.
      // Both 1 and 21 come from entity.id, so `id` = ? rewrites the id with the value it already
      // has and never moves a row to a new id.
      protected override fun bind(statement: SQLiteStatement, entity: AlteracaoEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.nome)
        statement.bindText(4, entity.descricao)
        statement.bindText(5, entity.cidade)
        statement.bindText(6, entity.bairro)
        statement.bindText(7, entity.quadra)
        statement.bindText(8, entity.lote)
        statement.bindText(9, entity.tipo)
        statement.bindText(10, entity.geometriaTipo)
        statement.bindText(11, entity.geoJsonGeometry)
        statement.bindText(12, entity.corLinha)
        statement.bindLong(13, entity.criadoEm)
        statement.bindLong(14, entity.atualizadoEm)
        // Clearing autorId, autorNome or remoteId on the entity writes NULL over the stored value
        // rather than keeping the old one.
        val _tmpAutorId: String? = entity.autorId
        if (_tmpAutorId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpAutorId)
        }
        val _tmpAutorNome: String? = entity.autorNome
        if (_tmpAutorNome == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAutorNome)
        }
        statement.bindText(17, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpRemoteId)
        }
        // updatedAt is written exactly as the entity carries it. Nothing in this class stamps the
        // current time, so any change to this value has to be made on the entity before update is
        // called.
        statement.bindLong(19, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(20, _tmp.toLong())
        // Without this 21st binding the WHERE parameter would stay unbound, which SQLite treats as
        // NULL. `id` = NULL is never true, so no row would be updated.
        statement.bindText(21, entity.id)
      }
    }
  }

  /**
   * isReadOnly is false and inTransaction is true, so the insert commits before this suspend call
   * returns. Room's table tracker then reruns every open Flow on `alteracoes`.
   */
  public override suspend fun insert(alteracao: AlteracaoEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAlteracaoEntity.insert(_connection, alteracao)
  }

  /**
   * Uses the same transaction setup as insert. The row count that the adapter's handle returns is
   * dropped, so the caller cannot tell whether a row was actually removed.
   */
  public override suspend fun delete(alteracao: AlteracaoEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAlteracaoEntity.handle(_connection, alteracao)
  }

  /**
   * Returns Unit, so an entity whose id has no stored row is a silent no-op. insert is the call
   * that creates a missing row.
   */
  public override suspend fun update(alteracao: AlteracaoEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAlteracaoEntity.handle(_connection, alteracao)
  }

  /**
   * Returns a cold Flow: the query runs when collection starts and again after every invalidation
   * of `alteracoes`. Because the tracker watches the whole table, a write to a row with a
   * different mapaId also triggers a fresh query and emission.
   */
  public override fun getAlteracoesByMapaId(mapaId: String): Flow<List<AlteracaoEntity>> {
    // DESC puts the largest criadoEm first: rows with criadoEm 300, 100 and 200 come out as 300,
    // 200, 100. Rows with equal criadoEm have no defined order relative to each other.
    val _sql: String = "SELECT * FROM alteracoes WHERE mapaId = ? ORDER BY criadoEm DESC"
    // inTransaction is false, so the SELECT runs without a wrapping transaction. The array names
    // the only table whose writes rerun this block.
    return createFlow(__db, false, arrayOf("alteracoes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is prepared anew on each run of the block, so each re-query after an
      // invalidation gets its own statement, and the finally clause closes it.
      try {
        // SQLite parameter indexes start at 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        // Columns are found by name in the result of SELECT *, so the mapping does not depend on
        // the table's physical column order. If a column is missing, this lookup throws before any
        // row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfQuadra: Int = getColumnIndexOrThrow(_stmt, "quadra")
        val _columnIndexOfLote: Int = getColumnIndexOrThrow(_stmt, "lote")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfGeometriaTipo: Int = getColumnIndexOrThrow(_stmt, "geometriaTipo")
        val _columnIndexOfGeoJsonGeometry: Int = getColumnIndexOrThrow(_stmt, "geoJsonGeometry")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Stays empty when no row matches, so a collector receives an empty list and never null.
        val _result: MutableList<AlteracaoEntity> = mutableListOf()
        // step() returns true while a row is available and false once the result set is exhausted.
        // The loop therefore adds exactly one entity per matching row.
        while (_stmt.step()) {
          val _item: AlteracaoEntity
          val _tmpId: String
          // Non-null fields are read with getText directly. This relies on the insert and update
          // bindings always writing text for these columns.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpQuadra: String
          _tmpQuadra = _stmt.getText(_columnIndexOfQuadra)
          val _tmpLote: String
          _tmpLote = _stmt.getText(_columnIndexOfLote)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpGeometriaTipo: String
          _tmpGeometriaTipo = _stmt.getText(_columnIndexOfGeometriaTipo)
          val _tmpGeoJsonGeometry: String
          _tmpGeoJsonGeometry = _stmt.getText(_columnIndexOfGeoJsonGeometry)
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpAtualizadoEm: Long
          _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
          // isNull is checked before getText so that a stored NULL becomes Kotlin null instead of
          // being read as text.
          val _tmpAutorId: String?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getText(_columnIndexOfAutorId)
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and compared with zero: 0 gives false, while 1
          // or any other nonzero value gives true.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          // The constructor arguments are positional and follow the column order. Adding a field
          // to AlteracaoEntity means changing this call, the index lookups and both write adapters
          // together.
          _item = AlteracaoEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpDescricao,_tmpCidade,_tmpBairro,_tmpQuadra,_tmpLote,_tmpTipo,_tmpGeometriaTipo,_tmpGeoJsonGeometry,_tmpCorLinha,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        // The last expression of the try block is the block's value, and this list is what the
        // Flow emits for this run.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Maps rows the same way as getAlteracoesByMapaId but filters by exact text equality on bairro.
   * Rows from every mapaId that share the bairro are included.
   */
  public override fun getAlteracoesByBairro(bairro: String): Flow<List<AlteracaoEntity>> {
    val _sql: String = "SELECT * FROM alteracoes WHERE bairro = ? ORDER BY criadoEm DESC"
    return createFlow(__db, false, arrayOf("alteracoes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bairro)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfQuadra: Int = getColumnIndexOrThrow(_stmt, "quadra")
        val _columnIndexOfLote: Int = getColumnIndexOrThrow(_stmt, "lote")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfGeometriaTipo: Int = getColumnIndexOrThrow(_stmt, "geometriaTipo")
        val _columnIndexOfGeoJsonGeometry: Int = getColumnIndexOrThrow(_stmt, "geoJsonGeometry")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Each run builds a new list, so lists emitted earlier are never changed afterwards.
        val _result: MutableList<AlteracaoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AlteracaoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpQuadra: String
          _tmpQuadra = _stmt.getText(_columnIndexOfQuadra)
          val _tmpLote: String
          _tmpLote = _stmt.getText(_columnIndexOfLote)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpGeometriaTipo: String
          _tmpGeometriaTipo = _stmt.getText(_columnIndexOfGeometriaTipo)
          val _tmpGeoJsonGeometry: String
          _tmpGeoJsonGeometry = _stmt.getText(_columnIndexOfGeoJsonGeometry)
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpAtualizadoEm: Long
          _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
          val _tmpAutorId: String?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getText(_columnIndexOfAutorId)
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = AlteracaoEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpDescricao,_tmpCidade,_tmpBairro,_tmpQuadra,_tmpLote,_tmpTipo,_tmpGeometriaTipo,_tmpGeoJsonGeometry,_tmpCorLinha,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Has no WHERE clause and so returns the whole table. No query in this class filters on
   * `deleted`, so rows flagged deleted appear here and in every other read.
   */
  public override fun getAllAlteracoes(): Flow<List<AlteracaoEntity>> {
    val _sql: String = "SELECT * FROM alteracoes ORDER BY criadoEm DESC"
    // There are no parameters to bind, so the block goes straight from prepare to the column
    // lookups.
    return createFlow(__db, false, arrayOf("alteracoes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfQuadra: Int = getColumnIndexOrThrow(_stmt, "quadra")
        val _columnIndexOfLote: Int = getColumnIndexOrThrow(_stmt, "lote")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfGeometriaTipo: Int = getColumnIndexOrThrow(_stmt, "geometriaTipo")
        val _columnIndexOfGeoJsonGeometry: Int = getColumnIndexOrThrow(_stmt, "geoJsonGeometry")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Holds every row of the table in memory at once, and the list is rebuilt in full after
        // each write to the table.
        val _result: MutableList<AlteracaoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AlteracaoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpQuadra: String
          _tmpQuadra = _stmt.getText(_columnIndexOfQuadra)
          val _tmpLote: String
          _tmpLote = _stmt.getText(_columnIndexOfLote)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpGeometriaTipo: String
          _tmpGeometriaTipo = _stmt.getText(_columnIndexOfGeometriaTipo)
          val _tmpGeoJsonGeometry: String
          _tmpGeoJsonGeometry = _stmt.getText(_columnIndexOfGeoJsonGeometry)
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpAtualizadoEm: Long
          _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
          val _tmpAutorId: String?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getText(_columnIndexOfAutorId)
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = AlteracaoEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpDescricao,_tmpCidade,_tmpBairro,_tmpQuadra,_tmpLote,_tmpTipo,_tmpGeometriaTipo,_tmpGeoJsonGeometry,_tmpCorLinha,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits null while no row has this id and emits the entity once one is inserted. Because the
   * tracker is table-wide, writes to other ids also cause a re-query and a new emission.
   */
  public override fun getAlteracaoById(id: String): Flow<AlteracaoEntity?> {
    val _sql: String = "SELECT * FROM alteracoes WHERE id = ?"
    return createFlow(__db, false, arrayOf("alteracoes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfQuadra: Int = getColumnIndexOrThrow(_stmt, "quadra")
        val _columnIndexOfLote: Int = getColumnIndexOrThrow(_stmt, "lote")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfGeometriaTipo: Int = getColumnIndexOrThrow(_stmt, "geometriaTipo")
        val _columnIndexOfGeoJsonGeometry: Int = getColumnIndexOrThrow(_stmt, "geoJsonGeometry")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: AlteracaoEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpQuadra: String
          _tmpQuadra = _stmt.getText(_columnIndexOfQuadra)
          val _tmpLote: String
          _tmpLote = _stmt.getText(_columnIndexOfLote)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpGeometriaTipo: String
          _tmpGeometriaTipo = _stmt.getText(_columnIndexOfGeometriaTipo)
          val _tmpGeoJsonGeometry: String
          _tmpGeoJsonGeometry = _stmt.getText(_columnIndexOfGeoJsonGeometry)
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpAtualizadoEm: Long
          _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
          val _tmpAutorId: String?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getText(_columnIndexOfAutorId)
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _result = AlteracaoEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpDescricao,_tmpCidade,_tmpBairro,_tmpQuadra,_tmpLote,_tmpTipo,_tmpGeometriaTipo,_tmpGeoJsonGeometry,_tmpCorLinha,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot counterpart of getAlteracaoById: it returns the row as it stands at call time, and
   * later writes are not observed.
   */
  public override suspend fun getAlteracaoByIdOnce(id: String): AlteracaoEntity? {
    val _sql: String = "SELECT * FROM alteracoes WHERE id = ?"
    // isReadOnly is true and inTransaction is false here, the opposite of the flags the write
    // methods pass.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfQuadra: Int = getColumnIndexOrThrow(_stmt, "quadra")
        val _columnIndexOfLote: Int = getColumnIndexOrThrow(_stmt, "lote")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfGeometriaTipo: Int = getColumnIndexOrThrow(_stmt, "geometriaTipo")
        val _columnIndexOfGeoJsonGeometry: Int = getColumnIndexOrThrow(_stmt, "geoJsonGeometry")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Follows the same single-row rule as getAlteracaoById: the result is null when the first
        // step() finds nothing.
        val _result: AlteracaoEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpQuadra: String
          _tmpQuadra = _stmt.getText(_columnIndexOfQuadra)
          val _tmpLote: String
          _tmpLote = _stmt.getText(_columnIndexOfLote)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpGeometriaTipo: String
          _tmpGeometriaTipo = _stmt.getText(_columnIndexOfGeometriaTipo)
          val _tmpGeoJsonGeometry: String
          _tmpGeoJsonGeometry = _stmt.getText(_columnIndexOfGeoJsonGeometry)
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpAtualizadoEm: Long
          _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
          val _tmpAutorId: String?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getText(_columnIndexOfAutorId)
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _result = AlteracaoEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpDescricao,_tmpCidade,_tmpBairro,_tmpQuadra,_tmpLote,_tmpTipo,_tmpGeometriaTipo,_tmpGeoJsonGeometry,_tmpCorLinha,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL text is built once, outside the Flow, from ids.size. For ids ["a", "b", "c"] it reads
   * SELECT * FROM alteracoes WHERE id IN (?,?,?). The same list is bound again on every re-query,
   * so it must keep that size for as long as the Flow is collected.
   */
  public override fun getAlteracoesByIds(ids: List<String>): Flow<List<AlteracaoEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM alteracoes WHERE id IN (")
    val _inputSize: Int = ids.size
    // Appends n comma-separated question marks; for example, 3 gives ?,?,?.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Only `alteracoes` is tracked, so a write to any id, listed or not, reruns this query.
    return createFlow(__db, false, arrayOf("alteracoes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds ids to placeholders 1 to n in list order: for ["a", "b", "c"], a goes to 1, b to 2
        // and c to 3.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfQuadra: Int = getColumnIndexOrThrow(_stmt, "quadra")
        val _columnIndexOfLote: Int = getColumnIndexOrThrow(_stmt, "lote")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfGeometriaTipo: Int = getColumnIndexOrThrow(_stmt, "geometriaTipo")
        val _columnIndexOfGeoJsonGeometry: Int = getColumnIndexOrThrow(_stmt, "geoJsonGeometry")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // Results follow SQLite's scan order, not the order of ids. An id given twice still yields
        // its row once, because IN only tests membership, and ids with no stored row are simply
        // absent.
        val _result: MutableList<AlteracaoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: AlteracaoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpQuadra: String
          _tmpQuadra = _stmt.getText(_columnIndexOfQuadra)
          val _tmpLote: String
          _tmpLote = _stmt.getText(_columnIndexOfLote)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpGeometriaTipo: String
          _tmpGeometriaTipo = _stmt.getText(_columnIndexOfGeometriaTipo)
          val _tmpGeoJsonGeometry: String
          _tmpGeoJsonGeometry = _stmt.getText(_columnIndexOfGeoJsonGeometry)
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpAtualizadoEm: Long
          _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
          val _tmpAutorId: String?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getText(_columnIndexOfAutorId)
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item_1 = AlteracaoEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpDescricao,_tmpCidade,_tmpBairro,_tmpQuadra,_tmpLote,_tmpTipo,_tmpGeometriaTipo,_tmpGeoJsonGeometry,_tmpCorLinha,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads, in a single call, the rows of one mapaId whose syncStatus is anything but 'SYNCED'.
   * Unlike the Flow queries it has no ORDER BY, so the list order is whatever SQLite returns.
   */
  public override suspend fun getPendentesByMapa(mapaId: String): List<AlteracaoEntity> {
    // Rows flagged deleted are not excluded, so they are returned together with the other pending
    // rows.
    val _sql: String = "SELECT * FROM alteracoes WHERE mapaId = ? AND syncStatus != 'SYNCED'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfQuadra: Int = getColumnIndexOrThrow(_stmt, "quadra")
        val _columnIndexOfLote: Int = getColumnIndexOrThrow(_stmt, "lote")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfGeometriaTipo: Int = getColumnIndexOrThrow(_stmt, "geometriaTipo")
        val _columnIndexOfGeoJsonGeometry: Int = getColumnIndexOrThrow(_stmt, "geoJsonGeometry")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // The list is complete before the call returns, and an empty list means nothing is pending
        // for this mapaId.
        val _result: MutableList<AlteracaoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AlteracaoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpQuadra: String
          _tmpQuadra = _stmt.getText(_columnIndexOfQuadra)
          val _tmpLote: String
          _tmpLote = _stmt.getText(_columnIndexOfLote)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpGeometriaTipo: String
          _tmpGeometriaTipo = _stmt.getText(_columnIndexOfGeometriaTipo)
          val _tmpGeoJsonGeometry: String
          _tmpGeoJsonGeometry = _stmt.getText(_columnIndexOfGeoJsonGeometry)
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpAtualizadoEm: Long
          _tmpAtualizadoEm = _stmt.getLong(_columnIndexOfAtualizadoEm)
          val _tmpAutorId: String?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getText(_columnIndexOfAutorId)
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = AlteracaoEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpDescricao,_tmpCidade,_tmpBairro,_tmpQuadra,_tmpLote,_tmpTipo,_tmpGeometriaTipo,_tmpGeoJsonGeometry,_tmpCorLinha,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts the same rows that getPendentesByMapa returns, as a Flow that emits the count again
   * after every write to `alteracoes`.
   */
  public override fun countPendentesByMapa(mapaId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM alteracoes WHERE mapaId = ? AND syncStatus != 'SYNCED'"
    return createFlow(__db, false, arrayOf("alteracoes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _result: Int
        // COUNT(*) always produces exactly one row. The else branch, which yields 0, only applies
        // if step() finds nothing.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the single COUNT(*) column. The Long is narrowed to Int, so a count above
          // Int.MAX_VALUE would wrap to a negative number.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks every listed id with syncStatus 'SYNCED' in one UPDATE inside a write transaction. Other
   * columns, including updatedAt and atualizadoEm, keep their stored values, and ids with no row
   * are skipped silently.
   */
  public override suspend fun marcarSincronizados(ids: List<String>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    // The SQL is built inside the transaction block, so the placeholder count and the bound values
    // come from the same pass over ids. With ids ["a", "b"] the statement ends WHERE id IN (?,?).
    _stringBuilder.append("UPDATE alteracoes SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: String in ids) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // A single step() executes the UPDATE. The statement produces no rows, and the number of
      // changed rows is not read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteById(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM alteracoes WHERE id = ?"
    // Removes the row outright instead of setting `deleted`, so the row disappears from every
    // query in this class, including the pending lists. An unknown id changes nothing.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // One step() executes the DELETE, which commits together with the transaction that
      // performSuspending opened.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports the type converter classes this DAO relies on. The list is empty because every field
   * is bound and read directly as text or integer.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
