/*
 * Stores and reads trails and their captured points in two SQLite tables, trilhas and
 * pontos_trilha, through Room, converting each row to a TrilhaEntity or PontoTrilhaEntity. Three
 * adapters built once in the init block hold the SQL and the field-by-field binding for
 * whole-entity inserts and updates. The suspend write methods run these adapters inside a write
 * transaction. Reads come in two kinds: Flow queries that Room runs again whenever a named table
 * changes, and one-shot suspend queries run read-only. Several queries compare status and
 * syncStatus with the literal texts 'GRAVANDO' and 'SYNCED', so stored values must use exactly
 * those spellings to be matched.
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

import com.evvenia.app.core.database.entity.PontoTrilhaEntity
import com.evvenia.app.core.database.entity.TrilhaEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * The suppressions cover the unchecked casts and the underscore-prefixed local names used
 * throughout the class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class TrilhaDao_Impl(
  __db: RoomDatabase,
) : TrilhaDao {
  /**
   * Database handle shared by every method. It is passed to performSuspending and createFlow,
   * which supply the connection each block runs on.
   */
  private val __db: RoomDatabase

  /**
   * Inserts or replaces a full trilhas row. It is used only by insertTrilha.
   */
  private val __insertAdapterOfTrilhaEntity: EntityInsertAdapter<TrilhaEntity>
  /**
   * Inserts or replaces a full pontos_trilha row. It is used only by insertPonto.
   */
  private val __insertAdapterOfPontoTrilhaEntity: EntityInsertAdapter<PontoTrilhaEntity>
  /**
   * Rewrites every column of the trilhas row whose id equals the entity's id. It is used only by
   * updateTrilha.
   */
  private val __updateAdapterOfTrilhaEntity: EntityDeleteOrUpdateAdapter<TrilhaEntity>
  init {
    this.__db = __db
    // All three adapters are created once here and reused on every call, so changing a column
    // means changing both the SQL text and the bind positions, which must stay in the same order.
    this.__insertAdapterOfTrilhaEntity = object : EntityInsertAdapter<TrilhaEntity>() {
      // With OR REPLACE, an insert that clashes with an existing row on a key or unique constraint
      // deletes that row and writes this one, instead of failing. Calling insertTrilha again with
      // the same entity therefore overwrites it rather than throwing. The fifteen placeholders
      // match the fifteen columns listed, in order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `trilhas` (`id`,`mapaId`,`nome`,`cor`,`status`,`inicioEm`,`fimEm`,`distanciaM`,`geoJsonLine`,`autorId`,`autorNome`,`syncStatus`,`remoteId`,`updatedAt`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Statement indexes start at 1 and follow the column list in createQuery. Each nullable
      // field is checked first and written as SQL NULL when it is null, because the typed bind
      // calls take only non-null values.
      protected override fun bind(statement: SQLiteStatement, entity: TrilhaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.nome)
        statement.bindText(4, entity.cor)
        statement.bindText(5, entity.status)
        statement.bindLong(6, entity.inicioEm)
        val _tmpFimEm: Long? = entity.fimEm
        if (_tmpFimEm == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpFimEm)
        }
        // distanciaM is a non-null Double and is always bound, so a trail with no distance yet
        // still stores a number, never NULL.
        statement.bindDouble(8, entity.distanciaM)
        val _tmpGeoJsonLine: String? = entity.geoJsonLine
        if (_tmpGeoJsonLine == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpGeoJsonLine)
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
        // syncStatus is non-null and is bound as plain text. The read queries later compare it
        // with 'SYNCED', so exact spelling and case matter.
        statement.bindText(12, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpRemoteId)
        }
        statement.bindLong(14, entity.updatedAt)
        // SQLite has no boolean type, so deleted is stored as 1 for true and 0 for false. The
        // queries filter on deleted = 0, which matches only rows stored as false.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(15, _tmp.toLong())
      }
    }
    // A point row carries its trail's id in trilhaId. The point queries filter on that column, so
    // a point written with a different trilhaId never appears under the trail.
    this.__insertAdapterOfPontoTrilhaEntity = object : EntityInsertAdapter<PontoTrilhaEntity>() {
      // The same replace-on-conflict rule as for trails applies here. Re-inserting a point that
      // clashes on a key overwrites it, so repeated saves of one point do not fail.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pontos_trilha` (`id`,`trilhaId`,`lat`,`lng`,`altitudeM`,`precisaoM`,`velocidadeMs`,`capturadoEm`) VALUES (?,?,?,?,?,?,?,?)"

      // lat, lng and capturadoEm are always bound as numbers. Only altitude, precision and speed
      // may be NULL.
      protected override fun bind(statement: SQLiteStatement, entity: PontoTrilhaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.trilhaId)
        statement.bindDouble(3, entity.lat)
        statement.bindDouble(4, entity.lng)
        // For example, a point with altitudeM = null and precisaoM = 4.5 gets NULL at position 5
        // and 4.5 at position 6.
        val _tmpAltitudeM: Double? = entity.altitudeM
        if (_tmpAltitudeM == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpAltitudeM)
        }
        val _tmpPrecisaoM: Double? = entity.precisaoM
        if (_tmpPrecisaoM == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpPrecisaoM)
        }
        val _tmpVelocidadeMs: Double? = entity.velocidadeMs
        if (_tmpVelocidadeMs == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpVelocidadeMs)
        }
        // capturadoEm is the value the point queries sort on, in ascending order, so it sets the
        // order in which points come back.
        statement.bindLong(8, entity.capturadoEm)
      }
    }
    // OR ABORT makes a constraint violation cancel this one statement and raise an error, while
    // earlier changes in the surrounding transaction are left as they are.
    this.__updateAdapterOfTrilhaEntity = object : EntityDeleteOrUpdateAdapter<TrilhaEntity>() {
      // The WHERE placeholder is the 16th parameter, after the 15 SET values. If no row has the
      // given id, the update changes nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `trilhas` SET `id` = ?,`mapaId` = ?,`nome` = ?,`cor` = ?,`status` = ?,`inicioEm` = ?,`fimEm` = ?,`distanciaM` = ?,`geoJsonLine` = ?,`autorId` = ?,`autorNome` = ?,`syncStatus` = ?,`remoteId` = ?,`updatedAt` = ?,`deleted` = ? WHERE `id` = ?"

      // Positions 1 to 15 are bound exactly as in the insert adapter. Any change to one binding
      // must be repeated in the other.
      protected override fun bind(statement: SQLiteStatement, entity: TrilhaEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.nome)
        statement.bindText(4, entity.cor)
        statement.bindText(5, entity.status)
        statement.bindLong(6, entity.inicioEm)
        val _tmpFimEm: Long? = entity.fimEm
        if (_tmpFimEm == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpFimEm)
        }
        statement.bindDouble(8, entity.distanciaM)
        val _tmpGeoJsonLine: String? = entity.geoJsonLine
        if (_tmpGeoJsonLine == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpGeoJsonLine)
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
        statement.bindText(12, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpRemoteId)
        }
        statement.bindLong(14, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(15, _tmp.toLong())
        // The WHERE clause uses the same entity.id that position 1 writes back. This means the row
        // is always found by its own current id, and the id of an existing row cannot be changed
        // through updateTrilha.
        statement.bindText(16, entity.id)
      }
    }
  }

  /**
   * performSuspending is called with read-only set to false and in-transaction set to true, so the
   * insert runs as a write inside a transaction. Flows that watch trilhas are told to run again
   * after it commits.
   */
  public override suspend fun insertTrilha(trilha: TrilhaEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTrilhaEntity.insert(_connection, trilha)
  }

  /**
   * Runs as its own write transaction for each point. A caller that saves many points pays one
   * transaction per call, and Flows on pontos_trilha run again after each one.
   */
  public override suspend fun insertPonto(ponto: PontoTrilhaEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPontoTrilhaEntity.insert(_connection, ponto)
  }

  /**
   * handle runs the UPDATE for this single entity. The count of changed rows is not returned to
   * the caller, so there is no way to tell whether a row matched.
   */
  public override suspend fun updateTrilha(trilha: TrilhaEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTrilhaEntity.handle(_connection, trilha)
  }

  /**
   * Returns a Flow of every non-deleted trail of one map, newest first. Room runs the query again
   * each time trilhas changes, and each run emits a freshly built list.
   */
  public override fun getTrilhasByMapaId(mapaId: String): Flow<List<TrilhaEntity>> {
    // Only rows with deleted = 0 are returned, so soft-deleted trails stay in the table but
    // disappear from this list. Sorting by inicioEm DESC puts the most recently started trail
    // first.
    val _sql: String = "SELECT * FROM trilhas WHERE mapaId = ? AND deleted = 0 ORDER BY inicioEm DESC"
    // The false argument means the query does not run inside a transaction. The table-name array
    // lists only trilhas, so changes to pontos_trilha do not make this Flow run again.
    return createFlow(__db, false, arrayOf("trilhas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even when reading a column or
      // building an entity throws partway through the rows.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        // Column positions are looked up by name because SELECT * returns columns in the table's
        // own order. A missing column makes getColumnIndexOrThrow throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfCor: Int = getColumnIndexOrThrow(_stmt, "cor")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfInicioEm: Int = getColumnIndexOrThrow(_stmt, "inicioEm")
        val _columnIndexOfFimEm: Int = getColumnIndexOrThrow(_stmt, "fimEm")
        val _columnIndexOfDistanciaM: Int = getColumnIndexOrThrow(_stmt, "distanciaM")
        val _columnIndexOfGeoJsonLine: Int = getColumnIndexOrThrow(_stmt, "geoJsonLine")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // If no rows match, the loop body never runs and an empty list is emitted, not null.
        val _result: MutableList<TrilhaEntity> = mutableListOf()
        // Each call to step moves to the next row and returns false after the last one, which ends
        // the loop.
        while (_stmt.step()) {
          val _item: TrilhaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpCor: String
          _tmpCor = _stmt.getText(_columnIndexOfCor)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpInicioEm: Long
          _tmpInicioEm = _stmt.getLong(_columnIndexOfInicioEm)
          // A nullable column is tested with isNull before it is read, because getLong on a NULL
          // column cannot produce a Kotlin null.
          val _tmpFimEm: Long?
          if (_stmt.isNull(_columnIndexOfFimEm)) {
            _tmpFimEm = null
          } else {
            _tmpFimEm = _stmt.getLong(_columnIndexOfFimEm)
          }
          val _tmpDistanciaM: Double
          _tmpDistanciaM = _stmt.getDouble(_columnIndexOfDistanciaM)
          val _tmpGeoJsonLine: String?
          if (_stmt.isNull(_columnIndexOfGeoJsonLine)) {
            _tmpGeoJsonLine = null
          } else {
            _tmpGeoJsonLine = _stmt.getText(_columnIndexOfGeoJsonLine)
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
          // Any non-zero stored value maps to true, not only 1. For example, a stored 2 is read
          // back as deleted = true.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          // The constructor arguments are passed by position in the same order as the table
          // columns. Reordering TrilhaEntity's parameters means reordering this call too.
          _item = TrilhaEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpCor,_tmpStatus,_tmpInicioEm,_tmpFimEm,_tmpDistanciaM,_tmpGeoJsonLine,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the map's trail whose status is 'GRAVANDO', or null when there is none. The Flow runs
   * again on every change to trilhas, so it can switch between a trail and null as recording
   * starts and ends.
   */
  public override fun getTrilhaAtiva(mapaId: String): Flow<TrilhaEntity?> {
    // LIMIT 1 returns at most one row. No ORDER BY is given, so when several recording trails
    // match, SQLite chooses which one is returned.
    val _sql: String = "SELECT * FROM trilhas WHERE mapaId = ? AND status = 'GRAVANDO' AND deleted = 0 LIMIT 1"
    return createFlow(__db, false, arrayOf("trilhas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfCor: Int = getColumnIndexOrThrow(_stmt, "cor")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfInicioEm: Int = getColumnIndexOrThrow(_stmt, "inicioEm")
        val _columnIndexOfFimEm: Int = getColumnIndexOrThrow(_stmt, "fimEm")
        val _columnIndexOfDistanciaM: Int = getColumnIndexOrThrow(_stmt, "distanciaM")
        val _columnIndexOfGeoJsonLine: Int = getColumnIndexOrThrow(_stmt, "geoJsonLine")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: TrilhaEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpCor: String
          _tmpCor = _stmt.getText(_columnIndexOfCor)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpInicioEm: Long
          _tmpInicioEm = _stmt.getLong(_columnIndexOfInicioEm)
          val _tmpFimEm: Long?
          if (_stmt.isNull(_columnIndexOfFimEm)) {
            _tmpFimEm = null
          } else {
            _tmpFimEm = _stmt.getLong(_columnIndexOfFimEm)
          }
          val _tmpDistanciaM: Double
          _tmpDistanciaM = _stmt.getDouble(_columnIndexOfDistanciaM)
          val _tmpGeoJsonLine: String?
          if (_stmt.isNull(_columnIndexOfGeoJsonLine)) {
            _tmpGeoJsonLine = null
          } else {
            _tmpGeoJsonLine = _stmt.getText(_columnIndexOfGeoJsonLine)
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
          _result = TrilhaEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpCor,_tmpStatus,_tmpInicioEm,_tmpFimEm,_tmpDistanciaM,_tmpGeoJsonLine,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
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
   * Looks up one trail by id, once. This query has no deleted filter, so a soft-deleted trail is
   * still returned here even though it is hidden from getTrilhasByMapaId.
   */
  public override suspend fun getTrilhaById(id: String): TrilhaEntity? {
    val _sql: String = "SELECT * FROM trilhas WHERE id = ?"
    // The arguments true and false mean the query runs on a read-only connection and outside any
    // transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfCor: Int = getColumnIndexOrThrow(_stmt, "cor")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfInicioEm: Int = getColumnIndexOrThrow(_stmt, "inicioEm")
        val _columnIndexOfFimEm: Int = getColumnIndexOrThrow(_stmt, "fimEm")
        val _columnIndexOfDistanciaM: Int = getColumnIndexOrThrow(_stmt, "distanciaM")
        val _columnIndexOfGeoJsonLine: Int = getColumnIndexOrThrow(_stmt, "geoJsonLine")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: TrilhaEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpCor: String
          _tmpCor = _stmt.getText(_columnIndexOfCor)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpInicioEm: Long
          _tmpInicioEm = _stmt.getLong(_columnIndexOfInicioEm)
          val _tmpFimEm: Long?
          if (_stmt.isNull(_columnIndexOfFimEm)) {
            _tmpFimEm = null
          } else {
            _tmpFimEm = _stmt.getLong(_columnIndexOfFimEm)
          }
          val _tmpDistanciaM: Double
          _tmpDistanciaM = _stmt.getDouble(_columnIndexOfDistanciaM)
          val _tmpGeoJsonLine: String?
          if (_stmt.isNull(_columnIndexOfGeoJsonLine)) {
            _tmpGeoJsonLine = null
          } else {
            _tmpGeoJsonLine = _stmt.getText(_columnIndexOfGeoJsonLine)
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
          _result = TrilhaEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpCor,_tmpStatus,_tmpInicioEm,_tmpFimEm,_tmpDistanciaM,_tmpGeoJsonLine,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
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
   * Lists all trails not yet marked as synced, across every map. The list includes deleted trails
   * and trails that are still recording, since neither deleted nor status is filtered here.
   */
  public override suspend fun getPendentesSync(): List<TrilhaEntity> {
    // ORDER BY updatedAt ASC returns the oldest changes first. For example, trails with updatedAt
    // values 300, 100 and 200 come back in the order 100, 200, 300.
    val _sql: String = "SELECT * FROM trilhas WHERE syncStatus != 'SYNCED' ORDER BY updatedAt ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // This query binds no argument, so reading starts straight away with the column lookups.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfCor: Int = getColumnIndexOrThrow(_stmt, "cor")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfInicioEm: Int = getColumnIndexOrThrow(_stmt, "inicioEm")
        val _columnIndexOfFimEm: Int = getColumnIndexOrThrow(_stmt, "fimEm")
        val _columnIndexOfDistanciaM: Int = getColumnIndexOrThrow(_stmt, "distanciaM")
        val _columnIndexOfGeoJsonLine: Int = getColumnIndexOrThrow(_stmt, "geoJsonLine")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        // The result is filled row by row and returned once. Unlike the Flow queries, later
        // changes to the table are not seen.
        val _result: MutableList<TrilhaEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TrilhaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpCor: String
          _tmpCor = _stmt.getText(_columnIndexOfCor)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpInicioEm: Long
          _tmpInicioEm = _stmt.getLong(_columnIndexOfInicioEm)
          val _tmpFimEm: Long?
          if (_stmt.isNull(_columnIndexOfFimEm)) {
            _tmpFimEm = null
          } else {
            _tmpFimEm = _stmt.getLong(_columnIndexOfFimEm)
          }
          val _tmpDistanciaM: Double
          _tmpDistanciaM = _stmt.getDouble(_columnIndexOfDistanciaM)
          val _tmpGeoJsonLine: String?
          if (_stmt.isNull(_columnIndexOfGeoJsonLine)) {
            _tmpGeoJsonLine = null
          } else {
            _tmpGeoJsonLine = _stmt.getText(_columnIndexOfGeoJsonLine)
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
          _item = TrilhaEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpCor,_tmpStatus,_tmpInicioEm,_tmpFimEm,_tmpDistanciaM,_tmpGeoJsonLine,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one map's unsynced trails, leaving out any that are still recording. Deleted trails
   * are included, and no order is given, so row order is left to SQLite.
   */
  public override suspend fun getPendentesByMapa(mapaId: String): List<TrilhaEntity> {
    // The same WHERE clause as countPendentesByMapa. Within one transaction, the size of this list
    // equals the count that method emits, so the two must be changed together.
    val _sql: String = "SELECT * FROM trilhas WHERE mapaId = ? AND syncStatus != 'SYNCED' AND status != 'GRAVANDO'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfNome: Int = getColumnIndexOrThrow(_stmt, "nome")
        val _columnIndexOfCor: Int = getColumnIndexOrThrow(_stmt, "cor")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfInicioEm: Int = getColumnIndexOrThrow(_stmt, "inicioEm")
        val _columnIndexOfFimEm: Int = getColumnIndexOrThrow(_stmt, "fimEm")
        val _columnIndexOfDistanciaM: Int = getColumnIndexOrThrow(_stmt, "distanciaM")
        val _columnIndexOfGeoJsonLine: Int = getColumnIndexOrThrow(_stmt, "geoJsonLine")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<TrilhaEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TrilhaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpNome: String
          _tmpNome = _stmt.getText(_columnIndexOfNome)
          val _tmpCor: String
          _tmpCor = _stmt.getText(_columnIndexOfCor)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpInicioEm: Long
          _tmpInicioEm = _stmt.getLong(_columnIndexOfInicioEm)
          val _tmpFimEm: Long?
          if (_stmt.isNull(_columnIndexOfFimEm)) {
            _tmpFimEm = null
          } else {
            _tmpFimEm = _stmt.getLong(_columnIndexOfFimEm)
          }
          val _tmpDistanciaM: Double
          _tmpDistanciaM = _stmt.getDouble(_columnIndexOfDistanciaM)
          val _tmpGeoJsonLine: String?
          if (_stmt.isNull(_columnIndexOfGeoJsonLine)) {
            _tmpGeoJsonLine = null
          } else {
            _tmpGeoJsonLine = _stmt.getText(_columnIndexOfGeoJsonLine)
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
          _item = TrilhaEntity(_tmpId,_tmpMapaId,_tmpNome,_tmpCor,_tmpStatus,_tmpInicioEm,_tmpFimEm,_tmpDistanciaM,_tmpGeoJsonLine,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of unsynced, non-recording trails for one map, and emits a new number
   * whenever trilhas changes.
   */
  public override fun countPendentesByMapa(mapaId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM trilhas WHERE mapaId = ? AND syncStatus != 'SYNCED' AND status != 'GRAVANDO'"
    // Only trilhas is watched, because the count reads no other table.
    return createFlow(__db, false, arrayOf("trilhas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _result: Int
        // COUNT(*) always returns exactly one row, even when nothing matches, in which case the
        // count is 0. Column 0 is read by position because the result has only that one unnamed
        // column.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // This branch runs only if the count query returns no row. It yields 0, the same value
          // as an empty match.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits a trail's points in capture order, and emits again whenever pontos_trilha changes.
   * Changes to trilhas do not make it run again.
   */
  public override fun getPontosByTrilha(trilhaId: String): Flow<List<PontoTrilhaEntity>> {
    // Sorting by capturadoEm ASC puts the earliest point first. For example, points captured at
    // 20, 10 and 30 come back in the order 10, 20, 30.
    val _sql: String = "SELECT * FROM pontos_trilha WHERE trilhaId = ? ORDER BY capturadoEm ASC"
    // Any write to pontos_trilha, including a point saved for a different trail, makes this Flow
    // run again and emit the full list.
    return createFlow(__db, false, arrayOf("pontos_trilha")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, trilhaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTrilhaId: Int = getColumnIndexOrThrow(_stmt, "trilhaId")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfVelocidadeMs: Int = getColumnIndexOrThrow(_stmt, "velocidadeMs")
        val _columnIndexOfCapturadoEm: Int = getColumnIndexOrThrow(_stmt, "capturadoEm")
        // If the trail has no points, an empty list is emitted.
        val _result: MutableList<PontoTrilhaEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PontoTrilhaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTrilhaId: String
          _tmpTrilhaId = _stmt.getText(_columnIndexOfTrilhaId)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          // altitudeM, precisaoM and velocidadeMs keep SQL NULL as Kotlin null on the way back.
          // Missing sensor values are therefore not replaced with 0.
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
          val _tmpVelocidadeMs: Double?
          if (_stmt.isNull(_columnIndexOfVelocidadeMs)) {
            _tmpVelocidadeMs = null
          } else {
            _tmpVelocidadeMs = _stmt.getDouble(_columnIndexOfVelocidadeMs)
          }
          val _tmpCapturadoEm: Long
          _tmpCapturadoEm = _stmt.getLong(_columnIndexOfCapturadoEm)
          // The arguments are passed by position in the same order as the columns in the insert
          // adapter.
          _item = PontoTrilhaEntity(_tmpId,_tmpTrilhaId,_tmpLat,_tmpLng,_tmpAltitudeM,_tmpPrecisaoM,_tmpVelocidadeMs,_tmpCapturadoEm)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getPontosByTrilha, but only once, returning a plain list instead of a
   * Flow. The result does not follow later inserts.
   */
  public override suspend fun getPontosByTrilhaOnce(trilhaId: String): List<PontoTrilhaEntity> {
    // This SQL must stay the same as in getPontosByTrilha if both are meant to return the same
    // points in the same order.
    val _sql: String = "SELECT * FROM pontos_trilha WHERE trilhaId = ? ORDER BY capturadoEm ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, trilhaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTrilhaId: Int = getColumnIndexOrThrow(_stmt, "trilhaId")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfVelocidadeMs: Int = getColumnIndexOrThrow(_stmt, "velocidadeMs")
        val _columnIndexOfCapturadoEm: Int = getColumnIndexOrThrow(_stmt, "capturadoEm")
        val _result: MutableList<PontoTrilhaEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PontoTrilhaEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTrilhaId: String
          _tmpTrilhaId = _stmt.getText(_columnIndexOfTrilhaId)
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
          val _tmpVelocidadeMs: Double?
          if (_stmt.isNull(_columnIndexOfVelocidadeMs)) {
            _tmpVelocidadeMs = null
          } else {
            _tmpVelocidadeMs = _stmt.getDouble(_columnIndexOfVelocidadeMs)
          }
          val _tmpCapturadoEm: Long
          _tmpCapturadoEm = _stmt.getLong(_columnIndexOfCapturadoEm)
          _item = PontoTrilhaEntity(_tmpId,_tmpTrilhaId,_tmpLat,_tmpLng,_tmpAltitudeM,_tmpPrecisaoM,_tmpVelocidadeMs,_tmpCapturadoEm)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets syncStatus to 'SYNCED' for every trail whose id appears in ids, in one UPDATE run inside
   * a write transaction. updatedAt and the other columns are left unchanged. Ids that match no row
   * have no effect.
   */
  public override suspend fun marcarSincronizados(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The SQL is built for each call because the number of placeholders depends on how many ids
    // there are.
    _stringBuilder.append("UPDATE trilhas SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders writes one ? per id, separated by commas. For example, three ids give the
    // statement the text IN (?,?,?). An empty list appends no placeholders at all.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The arguments false and true mean a write inside a transaction. Flows watching trilhas run
    // again after it commits, so the pending counts and lists refresh.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order to placeholders 1, 2, 3 and so on. Duplicate ids only repeat
        // a value in the IN list, so the same row is updated once.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step runs the UPDATE. It returns no rows, so its result is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Room calls this companion to learn which type converters this DAO needs.
   */
  public companion object {
    /**
     * The list is empty because every column is bound and read with the built-in text, long and
     * double calls, and booleans are converted by hand to 0 and 1.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
