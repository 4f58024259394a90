/*
 * Implements CamadaDao on a RoomDatabase for the `camadas` table. Three statement adapters are
 * built once in init and reused by the suspend write methods, each run through performSuspending
 * on a writable connection inside a transaction. getCamadasByMapaId returns a Flow that re-runs
 * its query whenever `camadas` is written, so every insert, update, delete or visibility toggle
 * here reaches its collectors. Booleans are stored as 0/1 integers and remoteId is the only
 * nullable column; the write binders and the read loop must keep the same column order and
 * conversions.
 */
package com.evvenia.app.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evvenia.app.core.database.entity.CamadaEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CamadaDao_Impl(
  __db: RoomDatabase,
) : CamadaDao {
  private val __db: RoomDatabase

  /**
   * Its INSERT OR REPLACE means inserting a layer whose id already exists removes the old row and
   * writes the new one in full, so insert also serves as a whole-row overwrite.
   */
  private val __insertAdapterOfCamadaEntity: EntityInsertAdapter<CamadaEntity>

  private val __deleteAdapterOfCamadaEntity: EntityDeleteOrUpdateAdapter<CamadaEntity>

  /**
   * Rewrites all twelve columns of the row matched by id; OR ABORT rolls back the statement on a
   * constraint failure, and an id with no row changes nothing.
   */
  private val __updateAdapterOfCamadaEntity: EntityDeleteOrUpdateAdapter<CamadaEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCamadaEntity = object : EntityInsertAdapter<CamadaEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `camadas` (`id`,`mapaId`,`nome`,`tipoArquivo`,`geoJsonData`,`visivel`,`corLinha`,`criadoEm`,`syncStatus`,`remoteId`,`updatedAt`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 12 follow the column list in createQuery; reordering either one
      // alone writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CamadaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.nome)
        statement.bindText(4, entity.tipoArquivo)
        statement.bindText(5, entity.geoJsonData)
        // SQLite has no boolean type, so visivel is written as 1 for true and 0 for false, and the
        // read side turns any nonzero value back into true.
        val _tmp: Int = if (entity.visivel) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.corLinha)
        statement.bindLong(8, entity.criadoEm)
        statement.bindText(9, entity.syncStatus)
        // A null remoteId is bound as SQL NULL rather than as text, so the read side can restore
        // it as Kotlin null.
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRemoteId)
        }
        statement.bindLong(11, entity.updatedAt)
        val _tmp_1: Int = if (entity.deleted) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
      }
    }
    this.__deleteAdapterOfCamadaEntity = object : EntityDeleteOrUpdateAdapter<CamadaEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `camadas` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CamadaEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfCamadaEntity = object : EntityDeleteOrUpdateAdapter<CamadaEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `camadas` SET `id` = ?,`mapaId` = ?,`nome` = ?,`tipoArquivo` = ?,`geoJsonData` = ?,`visivel` = ?,`corLinha` = ?,`criadoEm` = ?,`syncStatus` = ?,`remoteId` = ?,`updatedAt` = ?,`deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CamadaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.nome)
        statement.bindText(4, entity.tipoArquivo)
        statement.bindText(5, entity.geoJsonData)
        val _tmp: Int = if (entity.visivel) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.corLinha)
        statement.bindLong(8, entity.criadoEm)
        statement.bindText(9, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRemoteId)
        }
        statement.bindLong(11, entity.updatedAt)
        val _tmp_1: Int = if (entity.deleted) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        // The 13th parameter is the WHERE key; it takes the same entity.id as position 1, so the
        // update never moves a row to a different key.
        statement.bindText(13, entity.id)
      }
    }
  }

  /**
   * The two flags request a writable connection and a transaction, so a failure inside the adapter
   * leaves the table unchanged.
   */
  public override suspend fun insert(camada: CamadaEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCamadaEntity.insert(_connection, camada)
  }

  /**
   * Only the id is bound, so the other fields of the passed entity are ignored; an id with no row
   * deletes nothing and raises no error.
   */
  public override suspend fun delete(camada: CamadaEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfCamadaEntity.handle(_connection, camada)
  }

  public override suspend fun update(camada: CamadaEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfCamadaEntity.handle(_connection, camada)
  }

  /**
   * Returns every row with the given mapaId, including rows whose deleted flag is 1, since the
   * query has no deleted condition.
   */
  public override fun getCamadasByMapaId(mapaId: String): Flow<List<CamadaEntity>> {
    val _sql: String = "SELECT * FROM camadas WHERE mapaId = ?"
    // The table list tells Room to re-run the block and emit a fresh list after any write to
    // `camadas`, even one that touches another map's layers.
    return createFlow(__db, false, arrayOf("camadas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        // Indexes are resolved by name once before stepping, and a missing column throws instead
        // of reading a wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfTipoArquivo: Int = getColumnIndexOrThrow(_stmt, "tipoArquivo")
        val _columnIndexOfGeoJsonData: Int = getColumnIndexOrThrow(_stmt, "geoJsonData")
        val _columnIndexOfVisivel: Int = getColumnIndexOrThrow(_stmt, "visivel")
        val _columnIndexOfCorLinha: Int = getColumnIndexOrThrow(_stmt, "corLinha")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<CamadaEntity> = mutableListOf()
        // Each step() yields one row; with no matching rows the loop never runs and the Flow emits
        // an empty list, not null.
        while (_stmt.step()) {
          val _item: CamadaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpTipoArquivo: String
          _tmpTipoArquivo = _stmt.getText(_columnIndexOfTipoArquivo)
          val _tmpGeoJsonData: String
          _tmpGeoJsonData = _stmt.getText(_columnIndexOfGeoJsonData)
          val _tmpVisivel: Boolean
          val _tmp: Int
          // Reads the stored integer and maps nonzero to true, e.g. 1 gives true and 0 gives
          // false.
          _tmp = _stmt.getLong(_columnIndexOfVisivel).toInt()
          _tmpVisivel = _tmp != 0
          val _tmpCorLinha: String
          _tmpCorLinha = _stmt.getText(_columnIndexOfCorLinha)
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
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
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp_1 != 0
          _item = CamadaEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpTipoArquivo,_tmpGeoJsonData,_tmpVisivel,_tmpCorLinha,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Only the visivel column changes; updatedAt and syncStatus keep their stored values, and an
   * unknown id updates no row without failing.
   */
  public override suspend fun toggleVisibilidade(id: String, visivel: Boolean) {
    val _sql: String = "UPDATE camadas SET visivel = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (visivel) 1 else 0
        // visivel goes to index 1 and id to index 2, matching the order of the two placeholders in
        // the SQL.
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps straight to SQLite text, integer or NULL, so
     * no type converter is involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
