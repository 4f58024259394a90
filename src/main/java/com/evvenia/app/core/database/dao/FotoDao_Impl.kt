/*
 * Persists and reads photo records in the `fotos` table through the connections of one
 * RoomDatabase. Writes go through two adapters that bind every FotoEntity field to positional SQL
 * parameters: one inserts or replaces a row, the other updates the row with a matching id. Reads
 * prepare a statement, bind their one argument, look up each column's index by name, step through
 * the rows building FotoEntity objects, and close the statement in a finally block. The
 * Flow-returning queries watch the `fotos` table and re-run after writes to it. The sync queries
 * treat any row whose syncStatus is not 'SYNCED' as pending, and marcarSincronizados marks a batch
 * of ids as synced.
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
import com.evvenia.app.core.database.entity.FotoEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Silences warnings raised by the underscore-prefixed locals, explicit casts and fully qualified
 * names used throughout the class.
 */
@Suppress(
    "NAME_SHADOWING",
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName"
)
/**
 * Every method borrows a connection from __db for the length of one statement and holds no other
 * state between calls.
 */
class FotoDao_Impl(
    private val __db: RoomDatabase,
) : FotoDao {
  /**
   * INSERT OR REPLACE makes a row that collides on a primary-key or unique constraint get deleted
   * and replaced instead of failing, so insert also serves to overwrite an existing photo with the
   * same key.
   */
  private val insertAdapterOfFotoEntity: EntityInsertAdapter<FotoEntity> = object :
      EntityInsertAdapter<FotoEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `fotos` (`id`,`mapaId`,`pinId`,`filePath`,`legenda`,`lat`,`lng`,`altitudeM`,`precisaoM`,`autorId`,`autorNome`,`criadoEm`,`syncStatus`,`remoteId`,`updatedAt`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Parameter positions 1 to 16 follow the column list in createQuery one for one, so adding,
    // removing or reordering a column means changing both places together.
    protected override fun bind(statement: SQLiteStatement, entity: FotoEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.mapaId)
      // A null pinId is bound as SQL NULL, not as text, so the `pinId = ?` lookup in getFotosByPin
      // never matches such a photo.
      val _tmpPinId: String? = entity.pinId
      if (_tmpPinId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpPinId)
      }
      statement.bindText(4, entity.filePath)
      statement.bindText(5, entity.legenda)
      statement.bindDouble(6, entity.lat)
      statement.bindDouble(7, entity.lng)
      // Altitude and precision are optional readings, so each is bound as NULL when absent and
      // read back as a Kotlin null.
      val _tmpAltitudeM: Double? = entity.altitudeM
      if (_tmpAltitudeM == null) {
        statement.bindNull(8)
      } else {
        statement.bindDouble(8, _tmpAltitudeM)
      }
      val _tmpPrecisaoM: Double? = entity.precisaoM
      if (_tmpPrecisaoM == null) {
        statement.bindNull(9)
      } else {
        statement.bindDouble(9, _tmpPrecisaoM)
      }
      val _tmpAutorId: String? = entity.autorId
      if (_tmpAutorId == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpAutorId)
      }
      val _tmpAutorNome: String? = entity.autorNome
      if (_tmpAutorNome == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpAutorNome)
      }
      // criadoEm and updatedAt are stored as integers; the read queries sort on them, so their
      // values must stay comparable numbers.
      statement.bindLong(12, entity.criadoEm)
      statement.bindText(13, entity.syncStatus)
      val _tmpRemoteId: String? = entity.remoteId
      if (_tmpRemoteId == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpRemoteId)
      }
      statement.bindLong(15, entity.updatedAt)
      // SQLite has no boolean type, so deleted is stored as 1 or 0; the list queries filter on
      // `deleted = 0`, and readers turn any nonzero value back into true.
      val _tmp: Int = if (entity.deleted) 1 else 0
      statement.bindLong(16, _tmp.toLong())
    }
  }

  /**
   * UPDATE OR ABORT makes a constraint violation abort the statement with an error instead of
   * replacing other rows. The WHERE clause matches on id, so an entity whose id is not stored
   * changes nothing and raises no error.
   */
  private val updateAdapterOfFotoEntity: EntityDeleteOrUpdateAdapter<FotoEntity> = object :
      EntityDeleteOrUpdateAdapter<FotoEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `fotos` SET `id` = ?,`mapaId` = ?,`pinId` = ?,`filePath` = ?,`legenda` = ?,`lat` = ?,`lng` = ?,`altitudeM` = ?,`precisaoM` = ?,`autorId` = ?,`autorNome` = ?,`criadoEm` = ?,`syncStatus` = ?,`remoteId` = ?,`updatedAt` = ?,`deleted` = ? WHERE `id` = ?"

    // Positions 1 to 16 mirror the insert adapter's binding order; position 17 feeds the WHERE
    // clause.
    protected override fun bind(statement: SQLiteStatement, entity: FotoEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.mapaId)
      val _tmpPinId: String? = entity.pinId
      if (_tmpPinId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpPinId)
      }
      statement.bindText(4, entity.filePath)
      statement.bindText(5, entity.legenda)
      statement.bindDouble(6, entity.lat)
      statement.bindDouble(7, entity.lng)
      val _tmpAltitudeM: Double? = entity.altitudeM
      if (_tmpAltitudeM == null) {
        statement.bindNull(8)
      } else {
        statement.bindDouble(8, _tmpAltitudeM)
      }
      val _tmpPrecisaoM: Double? = entity.precisaoM
      if (_tmpPrecisaoM == null) {
        statement.bindNull(9)
      } else {
        statement.bindDouble(9, _tmpPrecisaoM)
      }
      val _tmpAutorId: String? = entity.autorId
      if (_tmpAutorId == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpAutorId)
      }
      val _tmpAutorNome: String? = entity.autorNome
      if (_tmpAutorNome == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpAutorNome)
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
      // The same id is bound both into the SET list and into the WHERE clause, so the row is found
      // by its current id and that id is rewritten to the same value.
      statement.bindText(17, entity.id)
    }
  }

  /**
   * Runs as a write on a read-write connection inside a transaction; any SQLite error propagates
   * to the caller.
   */
  public override suspend fun insert(foto: FotoEntity): Unit = performSuspending(__db, false, true) {
      _connection ->
    insertAdapterOfFotoEntity.insert(_connection, foto)
  }

  /**
   * The affected-row count from handle is dropped, so the caller cannot tell whether a row was
   * actually changed.
   */
  public override suspend fun update(foto: FotoEntity): Unit = performSuspending(__db, false, true) {
      _connection ->
    updateAdapterOfFotoEntity.handle(_connection, foto)
  }

  /**
   * Emits the non-deleted photos of one map, newest first: rows with criadoEm 100, 300 and 200
   * come out as 300, 200, 100. A map with no photos emits an empty list.
   */
  public override fun getFotosByMapaId(mapaId: String): Flow<List<FotoEntity>> {
    val _sql: String =
        "SELECT * FROM fotos WHERE mapaId = ? AND deleted = 0 ORDER BY criadoEm DESC"
    // The flow observes the whole `fotos` table, so any write to it, including writes to other
    // maps' rows, re-runs this query and emits a fresh list.
    return createFlow(__db, false, arrayOf("fotos")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding indices start at 1; the single placeholder takes mapaId.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        // Columns are found by name because SELECT * returns them in table-definition order;
        // getColumnIndexOrThrow throws if a column is missing, so renaming a column in the table
        // breaks this query at run time.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfPinId: Int = getColumnIndexOrThrow(_stmt, "pinId")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfLegenda: Int = getColumnIndexOrThrow(_stmt, "legenda")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<FotoEntity> = mutableListOf()
        // step returns true while a row is available; when no row matches, the loop never runs and
        // the empty list is returned.
        while (_stmt.step()) {
          val _item: FotoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          // isNull is checked first so a NULL column becomes a Kotlin null instead of being read
          // as text.
          val _tmpPinId: String?
          if (_stmt.isNull(_columnIndexOfPinId)) {
            _tmpPinId = null
          } else {
            _tmpPinId = _stmt.getText(_columnIndexOfPinId)
          }
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpLegenda: String
          _tmpLegenda = _stmt.getText(_columnIndexOfLegenda)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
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
          // The stored integer is narrowed to Int and any nonzero value means deleted: 1 gives
          // true, 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          // Arguments are passed by position, so their order must match the FotoEntity
          // constructor's parameter order exactly.
          _item = FotoEntity(_tmpId,_tmpMapaId,_tmpPinId,_tmpFilePath,_tmpLegenda,_tmpLat,_tmpLng,_tmpAltitudeM,_tmpPrecisaoM,_tmpAutorId,_tmpAutorNome,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement both after a normal return and when a read
        // throws partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping and ordering as getFotosByMapaId but keyed by pin; photos with a NULL pinId never
   * match, because NULL compared with a value is not true in SQL.
   */
  public override fun getFotosByPin(pinId: String): Flow<List<FotoEntity>> {
    val _sql: String =
        "SELECT * FROM fotos WHERE pinId = ? AND deleted = 0 ORDER BY criadoEm DESC"
    // Re-queries on every change to `fotos`, like the map-level flow.
    return createFlow(__db, false, arrayOf("fotos")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pinId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfPinId: Int = getColumnIndexOrThrow(_stmt, "pinId")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfLegenda: Int = getColumnIndexOrThrow(_stmt, "legenda")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<FotoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FotoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpPinId: String?
          if (_stmt.isNull(_columnIndexOfPinId)) {
            _tmpPinId = null
          } else {
            _tmpPinId = _stmt.getText(_columnIndexOfPinId)
          }
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpLegenda: String
          _tmpLegenda = _stmt.getText(_columnIndexOfLegenda)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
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
          _item = FotoEntity(_tmpId,_tmpMapaId,_tmpPinId,_tmpFilePath,_tmpLegenda,_tmpLat,_tmpLng,_tmpAltitudeM,_tmpPrecisaoM,_tmpAutorId,_tmpAutorNome,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one photo by id, or null when no row matches. Unlike the list queries it does not
   * filter on deleted, so a soft-deleted photo is still returned.
   */
  public override suspend fun getFotoById(id: String): FotoEntity? {
    val _sql: String = "SELECT * FROM fotos WHERE id = ?"
    // Read-only connection with no transaction, since a single SELECT needs no atomicity with
    // other statements.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfPinId: Int = getColumnIndexOrThrow(_stmt, "pinId")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfLegenda: Int = getColumnIndexOrThrow(_stmt, "legenda")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: FotoEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpPinId: String?
          if (_stmt.isNull(_columnIndexOfPinId)) {
            _tmpPinId = null
          } else {
            _tmpPinId = _stmt.getText(_columnIndexOfPinId)
          }
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpLegenda: String
          _tmpLegenda = _stmt.getText(_columnIndexOfLegenda)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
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
          _result = FotoEntity(_tmpId,_tmpMapaId,_tmpPinId,_tmpFilePath,_tmpLegenda,_tmpLat,_tmpLng,_tmpAltitudeM,_tmpPrecisaoM,_tmpAutorId,_tmpAutorNome,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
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
   * Returns every photo not yet marked 'SYNCED', across all maps and including soft-deleted rows,
   * oldest change first: updatedAt 50, 10 and 30 are returned as 10, 30, 50. It runs once and
   * returns a plain list, not a Flow.
   */
  public override suspend fun getPendentesSync(): List<FotoEntity> {
    // Any syncStatus value other than the exact text 'SYNCED' counts as pending, so a new status
    // value is treated as pending without further changes here.
    val _sql: String = "SELECT * FROM fotos WHERE syncStatus != 'SYNCED' ORDER BY updatedAt ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // This query has no placeholders, so nothing is bound before the column lookup.
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfPinId: Int = getColumnIndexOrThrow(_stmt, "pinId")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfLegenda: Int = getColumnIndexOrThrow(_stmt, "legenda")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<FotoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FotoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpPinId: String?
          if (_stmt.isNull(_columnIndexOfPinId)) {
            _tmpPinId = null
          } else {
            _tmpPinId = _stmt.getText(_columnIndexOfPinId)
          }
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpLegenda: String
          _tmpLegenda = _stmt.getText(_columnIndexOfLegenda)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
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
          _item = FotoEntity(_tmpId,_tmpMapaId,_tmpPinId,_tmpFilePath,_tmpLegenda,_tmpLat,_tmpLng,_tmpAltitudeM,_tmpPrecisaoM,_tmpAutorId,_tmpAutorNome,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pending photos of one map, soft-deleted rows included. Without an ORDER BY, SQL leaves the row
   * order unspecified, so callers must not rely on it.
   */
  public override suspend fun getPendentesByMapa(mapaId: String): List<FotoEntity> {
    val _sql: String = "SELECT * FROM fotos WHERE mapaId = ? AND syncStatus != 'SYNCED'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The one placeholder takes mapaId; the 'SYNCED' literal is part of the SQL text and is
        // not bound.
        _stmt.bindText(_argIndex, mapaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfPinId: Int = getColumnIndexOrThrow(_stmt, "pinId")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfLegenda: Int = getColumnIndexOrThrow(_stmt, "legenda")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<FotoEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FotoEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpPinId: String?
          if (_stmt.isNull(_columnIndexOfPinId)) {
            _tmpPinId = null
          } else {
            _tmpPinId = _stmt.getText(_columnIndexOfPinId)
          }
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpLegenda: String
          _tmpLegenda = _stmt.getText(_columnIndexOfLegenda)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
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
          _item = FotoEntity(_tmpId,_tmpMapaId,_tmpPinId,_tmpFilePath,_tmpLegenda,_tmpLat,_tmpLng,_tmpAltitudeM,_tmpPrecisaoM,_tmpAutorId,_tmpAutorNome,_tmpCriadoEm,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of pending photos in one map, soft-deleted rows included, and emits again
   * whenever `fotos` changes, which makes it suitable for a live pending-count display.
   */
  public override fun countPendentesByMapa(mapaId: String): Flow<Int> {
    val _sql: String =
        "SELECT COUNT(*) FROM fotos WHERE mapaId = ? AND syncStatus != 'SYNCED'"
    return createFlow(__db, false, arrayOf("fotos")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _result: Int
        // COUNT(*) returns exactly one row even when nothing matches, so step returns true and the
        // count is read; the 0 branch only applies if no row comes back at all.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is read from column 0 as a long and narrowed to Int.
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
   * Sets syncStatus to 'SYNCED' for every listed id and leaves updatedAt and all other columns
   * unchanged. Ids that are not stored are ignored; a repeated id is bound twice and matches the
   * same row.
   */
  public override suspend fun marcarSincronizados(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The SQL is built per call because the IN list needs one placeholder per id: three ids give
    // "IN (?,?,?)".
    _stringBuilder.append("UPDATE fotos SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    // With an empty list no placeholders are appended, so the IN list is empty and no row can
    // match.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The statement text is built before a connection is taken; the update itself runs on a
    // read-write connection inside a transaction.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Ids are bound in list order to positions 1 to n, matching the n placeholders appended
        // above.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the UPDATE; the statement produces no rows, so nothing is read
        // back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All columns map directly to SQLite text, real or integer values, so no type converters are
   * required.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
