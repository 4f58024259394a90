/*
 * Implements MapaDao on a RoomDatabase for the `mapas` table. Writes go through two adapters built
 * in init: an upsert that tries a plain INSERT and falls back to an UPDATE by id when the id
 * already exists, and a delete by id; each write runs via performSuspending on a writable
 * connection in a transaction. getAllMapas and getMapaById return Flows that Room re-runs after
 * any write to `mapas`. getAllMapas hides rows flagged deleted while getMapaById and deleteById
 * act on a row whatever its flag. The four bounds, pdfQuad, mbtilesFilePath and remoteId are
 * nullable, and the binders and readers must keep one column order.
 */
package com.evvenia.app.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evvenia.app.core.database.entity.MapaEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MapaDao_Impl(
  __db: RoomDatabase,
) : MapaDao {
  private val __db: RoomDatabase

  /**
   * Pairs an INSERT adapter with an UPDATE adapter: Room runs the insert first and, only when it
   * fails on a uniqueness conflict, runs the update with the same entity.
   */
  private val __upsertAdapterOfMapaEntity: EntityUpsertAdapter<MapaEntity>

  private val __deleteAdapterOfMapaEntity: EntityDeleteOrUpdateAdapter<MapaEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfMapaEntity = EntityUpsertAdapter<MapaEntity>(object :
        EntityInsertAdapter<MapaEntity>() {
      // A plain INSERT without OR REPLACE, so an existing id raises a constraint error, which the
      // upsert wrapper turns into the UPDATE below instead of deleting and re-creating the row.
      protected override fun createQuery(): String =
          "INSERT INTO `mapas` (`id`,`cidade`,`bairro`,`pdfFilePath`,`nomeArquivo`,`mbtilesFilePath`,`minLat`,`minLng`,`maxLat`,`maxLng`,`pdfQuad`,`criadoEm`,`syncStatus`,`remoteId`,`updatedAt`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 16 follow the column list of the INSERT; the UPDATE binder below repeats
      // the same order and adds the WHERE key at 17.
      protected override fun bind(statement: SQLiteStatement, entity: MapaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.cidade)
        statement.bindText(3, entity.bairro)
        statement.bindText(4, entity.pdfFilePath)
        statement.bindText(5, entity.nomeArquivo)
        // A null mbtilesFilePath is stored as SQL NULL, and the readers turn NULL back into null.
        val _tmpMbtilesFilePath: String? = entity.mbtilesFilePath
        if (_tmpMbtilesFilePath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMbtilesFilePath)
        }
        // Each bound is handled on its own, so one can be NULL while the others hold numbers; the
        // readers check each column for NULL separately in the same way.
        val _tmpMinLat: Double? = entity.minLat
        if (_tmpMinLat == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpMinLat)
        }
        val _tmpMinLng: Double? = entity.minLng
        if (_tmpMinLng == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpMinLng)
        }
        val _tmpMaxLat: Double? = entity.maxLat
        if (_tmpMaxLat == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpMaxLat)
        }
        val _tmpMaxLng: Double? = entity.maxLng
        if (_tmpMaxLng == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpMaxLng)
        }
        // pdfQuad is kept as text or NULL; this DAO stores it without parsing it.
        val _tmpPdfQuad: String? = entity.pdfQuad
        if (_tmpPdfQuad == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpPdfQuad)
        }
        statement.bindLong(12, entity.criadoEm)
        statement.bindText(13, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRemoteId)
        }
        statement.bindLong(15, entity.updatedAt)
        // deleted is written as 1 for true and 0 for false; getAllMapas relies on this when it
        // filters with deleted = 0.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(16, _tmp.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<MapaEntity>() {
      // Used only when the INSERT hits an existing id; it overwrites all sixteen columns of that
      // row, keyed on the 17th parameter.
      protected override fun createQuery(): String =
          "UPDATE `mapas` SET `id` = ?,`cidade` = ?,`bairro` = ?,`pdfFilePath` = ?,`nomeArquivo` = ?,`mbtilesFilePath` = ?,`minLat` = ?,`minLng` = ?,`maxLat` = ?,`maxLng` = ?,`pdfQuad` = ?,`criadoEm` = ?,`syncStatus` = ?,`remoteId` = ?,`updatedAt` = ?,`deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MapaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.cidade)
        statement.bindText(3, entity.bairro)
        statement.bindText(4, entity.pdfFilePath)
        statement.bindText(5, entity.nomeArquivo)
        val _tmpMbtilesFilePath: String? = entity.mbtilesFilePath
        if (_tmpMbtilesFilePath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMbtilesFilePath)
        }
        val _tmpMinLat: Double? = entity.minLat
        if (_tmpMinLat == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpMinLat)
        }
        val _tmpMinLng: Double? = entity.minLng
        if (_tmpMinLng == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpMinLng)
        }
        val _tmpMaxLat: Double? = entity.maxLat
        if (_tmpMaxLat == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpMaxLat)
        }
        val _tmpMaxLng: Double? = entity.maxLng
        if (_tmpMaxLng == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpMaxLng)
        }
        val _tmpPdfQuad: String? = entity.pdfQuad
        if (_tmpPdfQuad == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpPdfQuad)
        }
        statement.bindLong(12, entity.criadoEm)
        statement.bindText(13, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRemoteId)
        }
        statement.bindLong(15, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(16, _tmp.toLong())
        // The WHERE key takes the same entity.id as position 1, so the row keeps its id while
        // every other column is replaced.
        statement.bindText(17, entity.id)
      }
    })
    // Matches on id alone, so the other fields of the passed entity are ignored and an unknown id
    // deletes nothing.
    this.__deleteAdapterOfMapaEntity = object : EntityDeleteOrUpdateAdapter<MapaEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `mapas` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MapaEntity) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * The Long is SQLite's internal rowid of a freshly inserted row, not the text id; when the row
   * already existed the update path runs and Room returns -1 instead.
   */
  public override suspend fun insert(mapa: MapaEntity): Long = performSuspending(__db, false, true)
      { _connection ->
    val _result: Long = __upsertAdapterOfMapaEntity.upsertAndReturnId(_connection, mapa)
    _result
  }

  /**
   * Removes the row outright, whatever its deleted flag, and notifies the Flows observing `mapas`.
   */
  public override suspend fun delete(mapa: MapaEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __deleteAdapterOfMapaEntity.handle(_connection, mapa)
  }

  /**
   * `mapas` has no atualizadoEm column; newest criadoEm first, as the other lists order.
   */
  public override fun getAllMapas(): Flow<List<MapaEntity>> {
    // Rows with deleted = 1 are left out; e.g. rows created at 100 and 200 come back as [200,
    // 100], and rows with equal criadoEm have no defined order between them.
    val _sql: String = "SELECT * FROM mapas WHERE deleted = 0 ORDER BY criadoEm DESC"
    // Room re-runs this block after every write to `mapas`, so the list also changes when a row is
    // only flagged deleted.
    return createFlow(__db, false, arrayOf("mapas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Resolving each index by name once before the loop means a missing column throws up front
        // rather than on a later row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfPdfFilePath: Int = getColumnIndexOrThrow(_stmt, "pdfFilePath")
        val _columnIndexOfNomeArquivo: Int = getColumnIndexOrThrow(_stmt, "nomeArquivo")
        val _columnIndexOfMbtilesFilePath: Int = getColumnIndexOrThrow(_stmt, "mbtilesFilePath")
        val _columnIndexOfMinLat: Int = getColumnIndexOrThrow(_stmt, "minLat")
        val _columnIndexOfMinLng: Int = getColumnIndexOrThrow(_stmt, "minLng")
        val _columnIndexOfMaxLat: Int = getColumnIndexOrThrow(_stmt, "maxLat")
        val _columnIndexOfMaxLng: Int = getColumnIndexOrThrow(_stmt, "maxLng")
        val _columnIndexOfPdfQuad: Int = getColumnIndexOrThrow(_stmt, "pdfQuad")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<MapaEntity> = mutableListOf()
        // One MapaEntity per row; when no row passes the filter the Flow emits an empty list.
        while (_stmt.step()) {
          val _item: MapaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpPdfFilePath: String
          _tmpPdfFilePath = _stmt.getText(_columnIndexOfPdfFilePath)
          val _tmpNomeArquivo: String
          _tmpNomeArquivo = _stmt.getText(_columnIndexOfNomeArquivo)
          val _tmpMbtilesFilePath: String?
          if (_stmt.isNull(_columnIndexOfMbtilesFilePath)) {
            _tmpMbtilesFilePath = null
          } else {
            _tmpMbtilesFilePath = _stmt.getText(_columnIndexOfMbtilesFilePath)
          }
          // Each bound column is read as null when it holds SQL NULL, mirroring how the binders
          // store a missing value.
          val _tmpMinLat: Double?
          if (_stmt.isNull(_columnIndexOfMinLat)) {
            _tmpMinLat = null
          } else {
            _tmpMinLat = _stmt.getDouble(_columnIndexOfMinLat)
          }
          val _tmpMinLng: Double?
          if (_stmt.isNull(_columnIndexOfMinLng)) {
            _tmpMinLng = null
          } else {
            _tmpMinLng = _stmt.getDouble(_columnIndexOfMinLng)
          }
          val _tmpMaxLat: Double?
          if (_stmt.isNull(_columnIndexOfMaxLat)) {
            _tmpMaxLat = null
          } else {
            _tmpMaxLat = _stmt.getDouble(_columnIndexOfMaxLat)
          }
          val _tmpMaxLng: Double?
          if (_stmt.isNull(_columnIndexOfMaxLng)) {
            _tmpMaxLng = null
          } else {
            _tmpMaxLng = _stmt.getDouble(_columnIndexOfMaxLng)
          }
          val _tmpPdfQuad: String?
          if (_stmt.isNull(_columnIndexOfPdfQuad)) {
            _tmpPdfQuad = null
          } else {
            _tmpPdfQuad = _stmt.getText(_columnIndexOfPdfQuad)
          }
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
          val _tmp: Int
          // Any nonzero stored value becomes true; the WHERE clause already drops rows stored as
          // 1, so here it reads false.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          // Arguments are passed by position, so their order must match MapaEntity's constructor
          // parameters.
          _item = MapaEntity(_tmpId,_tmpCidade,_tmpBairro,_tmpPdfFilePath,_tmpNomeArquivo,_tmpMbtilesFilePath,_tmpMinLat,_tmpMinLng,_tmpMaxLat,_tmpMaxLng,_tmpPdfQuad,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Unlike getAllMapas this query has no deleted condition, so a row flagged deleted is still
   * emitted.
   */
  public override fun getMapaById(id: String): Flow<MapaEntity?> {
    val _sql: String = "SELECT * FROM mapas WHERE id = ?"
    return createFlow(__db, false, arrayOf("mapas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCidade: Int = getColumnIndexOrThrow(_stmt, "cidade")
        val _columnIndexOfBairro: Int = getColumnIndexOrThrow(_stmt, "bairro")
        val _columnIndexOfPdfFilePath: Int = getColumnIndexOrThrow(_stmt, "pdfFilePath")
        val _columnIndexOfNomeArquivo: Int = getColumnIndexOrThrow(_stmt, "nomeArquivo")
        val _columnIndexOfMbtilesFilePath: Int = getColumnIndexOrThrow(_stmt, "mbtilesFilePath")
        val _columnIndexOfMinLat: Int = getColumnIndexOrThrow(_stmt, "minLat")
        val _columnIndexOfMinLng: Int = getColumnIndexOrThrow(_stmt, "minLng")
        val _columnIndexOfMaxLat: Int = getColumnIndexOrThrow(_stmt, "maxLat")
        val _columnIndexOfMaxLng: Int = getColumnIndexOrThrow(_stmt, "maxLng")
        val _columnIndexOfPdfQuad: Int = getColumnIndexOrThrow(_stmt, "pdfQuad")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MapaEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCidade: String
          _tmpCidade = _stmt.getText(_columnIndexOfCidade)
          val _tmpBairro: String
          _tmpBairro = _stmt.getText(_columnIndexOfBairro)
          val _tmpPdfFilePath: String
          _tmpPdfFilePath = _stmt.getText(_columnIndexOfPdfFilePath)
          val _tmpNomeArquivo: String
          _tmpNomeArquivo = _stmt.getText(_columnIndexOfNomeArquivo)
          val _tmpMbtilesFilePath: String?
          if (_stmt.isNull(_columnIndexOfMbtilesFilePath)) {
            _tmpMbtilesFilePath = null
          } else {
            _tmpMbtilesFilePath = _stmt.getText(_columnIndexOfMbtilesFilePath)
          }
          val _tmpMinLat: Double?
          if (_stmt.isNull(_columnIndexOfMinLat)) {
            _tmpMinLat = null
          } else {
            _tmpMinLat = _stmt.getDouble(_columnIndexOfMinLat)
          }
          val _tmpMinLng: Double?
          if (_stmt.isNull(_columnIndexOfMinLng)) {
            _tmpMinLng = null
          } else {
            _tmpMinLng = _stmt.getDouble(_columnIndexOfMinLng)
          }
          val _tmpMaxLat: Double?
          if (_stmt.isNull(_columnIndexOfMaxLat)) {
            _tmpMaxLat = null
          } else {
            _tmpMaxLat = _stmt.getDouble(_columnIndexOfMaxLat)
          }
          val _tmpMaxLng: Double?
          if (_stmt.isNull(_columnIndexOfMaxLng)) {
            _tmpMaxLng = null
          } else {
            _tmpMaxLng = _stmt.getDouble(_columnIndexOfMaxLng)
          }
          val _tmpPdfQuad: String?
          if (_stmt.isNull(_columnIndexOfPdfQuad)) {
            _tmpPdfQuad = null
          } else {
            _tmpPdfQuad = _stmt.getText(_columnIndexOfPdfQuad)
          }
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _result = MapaEntity(_tmpId,_tmpCidade,_tmpBairro,_tmpPdfFilePath,_tmpNomeArquivo,_tmpMbtilesFilePath,_tmpMinLat,_tmpMinLng,_tmpMaxLat,_tmpMaxLng,_tmpPdfQuad,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
        } else {
          // No row matched the id, so the Flow emits null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row itself rather than setting deleted; an unknown id removes nothing and raises
   * no error.
   */
  public override suspend fun deleteById(id: String) {
    val _sql: String = "DELETE FROM mapas WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is the only parameter, bound at index 1.
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps straight to SQLite text, real, integer or
     * NULL, so no converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
