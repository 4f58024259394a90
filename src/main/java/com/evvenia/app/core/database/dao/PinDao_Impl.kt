package com.evvenia.app.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evvenia.app.core.database.entity.PinEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PinDao_Impl(
  __db: RoomDatabase,
) : PinDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPinEntity: EntityInsertAdapter<PinEntity>

  private val __deleteAdapterOfPinEntity: EntityDeleteOrUpdateAdapter<PinEntity>

  private val __updateAdapterOfPinEntity: EntityDeleteOrUpdateAdapter<PinEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPinEntity = object : EntityInsertAdapter<PinEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `pins` (`id`,`mapaId`,`categoria`,`titulo`,`descricao`,`lat`,`lng`,`precisaoM`,`altitudeM`,`criadoEm`,`atualizadoEm`,`autorId`,`autorNome`,`syncStatus`,`remoteId`,`updatedAt`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PinEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.categoria)
        statement.bindText(4, entity.titulo)
        statement.bindText(5, entity.descricao)
        statement.bindDouble(6, entity.lat)
        statement.bindDouble(7, entity.lng)
        val _tmpPrecisaoM: Double? = entity.precisaoM
        if (_tmpPrecisaoM == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpPrecisaoM)
        }
        val _tmpAltitudeM: Double? = entity.altitudeM
        if (_tmpAltitudeM == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpAltitudeM)
        }
        statement.bindLong(10, entity.criadoEm)
        statement.bindLong(11, entity.atualizadoEm)
        val _tmpAutorId: String? = entity.autorId
        if (_tmpAutorId == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAutorId)
        }
        val _tmpAutorNome: String? = entity.autorNome
        if (_tmpAutorNome == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpAutorNome)
        }
        statement.bindText(14, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpRemoteId)
        }
        statement.bindLong(16, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(17, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfPinEntity = object : EntityDeleteOrUpdateAdapter<PinEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `pins` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PinEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfPinEntity = object : EntityDeleteOrUpdateAdapter<PinEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `pins` SET `id` = ?,`mapaId` = ?,`categoria` = ?,`titulo` = ?,`descricao` = ?,`lat` = ?,`lng` = ?,`precisaoM` = ?,`altitudeM` = ?,`criadoEm` = ?,`atualizadoEm` = ?,`autorId` = ?,`autorNome` = ?,`syncStatus` = ?,`remoteId` = ?,`updatedAt` = ?,`deleted` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PinEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.categoria)
        statement.bindText(4, entity.titulo)
        statement.bindText(5, entity.descricao)
        statement.bindDouble(6, entity.lat)
        statement.bindDouble(7, entity.lng)
        val _tmpPrecisaoM: Double? = entity.precisaoM
        if (_tmpPrecisaoM == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpPrecisaoM)
        }
        val _tmpAltitudeM: Double? = entity.altitudeM
        if (_tmpAltitudeM == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpAltitudeM)
        }
        statement.bindLong(10, entity.criadoEm)
        statement.bindLong(11, entity.atualizadoEm)
        val _tmpAutorId: String? = entity.autorId
        if (_tmpAutorId == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpAutorId)
        }
        val _tmpAutorNome: String? = entity.autorNome
        if (_tmpAutorNome == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpAutorNome)
        }
        statement.bindText(14, entity.syncStatus)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpRemoteId)
        }
        statement.bindLong(16, entity.updatedAt)
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(17, _tmp.toLong())
        statement.bindText(18, entity.id)
      }
    }
  }

  public override suspend fun insert(pin: PinEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfPinEntity.insert(_connection, pin)
  }

  public override suspend fun delete(pin: PinEntity): Unit = performSuspending(__db, false, true) {
      _connection ->
    __deleteAdapterOfPinEntity.handle(_connection, pin)
  }

  public override suspend fun update(pin: PinEntity): Unit = performSuspending(__db, false, true) {
      _connection ->
    __updateAdapterOfPinEntity.handle(_connection, pin)
  }

  public override fun getPinsByMapaId(mapaId: String): Flow<List<PinEntity>> {
    val _sql: String = "SELECT * FROM pins WHERE mapaId = ? AND deleted = 0 ORDER BY criadoEm DESC"
    return createFlow(__db, false, arrayOf("pins")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfCategoria: Int = getColumnIndexOrThrow(_stmt, "categoria")
        val _columnIndexOfTitulo: Int = getColumnIndexOrThrow(_stmt, "titulo")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<PinEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PinEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpCategoria: String
          _tmpCategoria = _stmt.getText(_columnIndexOfCategoria)
          val _tmpTitulo: String
          _tmpTitulo = _stmt.getText(_columnIndexOfTitulo)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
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
          _item = PinEntity(_tmpId,_tmpMapaId,_tmpCategoria,_tmpTitulo,_tmpDescricao,_tmpLat,_tmpLng,_tmpPrecisaoM,_tmpAltitudeM,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getPinById(id: String): Flow<PinEntity?> {
    val _sql: String = "SELECT * FROM pins WHERE id = ?"
    return createFlow(__db, false, arrayOf("pins")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfCategoria: Int = getColumnIndexOrThrow(_stmt, "categoria")
        val _columnIndexOfTitulo: Int = getColumnIndexOrThrow(_stmt, "titulo")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: PinEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpCategoria: String
          _tmpCategoria = _stmt.getText(_columnIndexOfCategoria)
          val _tmpTitulo: String
          _tmpTitulo = _stmt.getText(_columnIndexOfTitulo)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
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
          _result = PinEntity(_tmpId,_tmpMapaId,_tmpCategoria,_tmpTitulo,_tmpDescricao,_tmpLat,_tmpLng,_tmpPrecisaoM,_tmpAltitudeM,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPinByIdOnce(id: String): PinEntity? {
    val _sql: String = "SELECT * FROM pins WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfCategoria: Int = getColumnIndexOrThrow(_stmt, "categoria")
        val _columnIndexOfTitulo: Int = getColumnIndexOrThrow(_stmt, "titulo")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: PinEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpCategoria: String
          _tmpCategoria = _stmt.getText(_columnIndexOfCategoria)
          val _tmpTitulo: String
          _tmpTitulo = _stmt.getText(_columnIndexOfTitulo)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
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
          _result = PinEntity(_tmpId,_tmpMapaId,_tmpCategoria,_tmpTitulo,_tmpDescricao,_tmpLat,_tmpLng,_tmpPrecisaoM,_tmpAltitudeM,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPendentesSync(): List<PinEntity> {
    val _sql: String = "SELECT * FROM pins WHERE syncStatus != 'SYNCED' ORDER BY updatedAt ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfCategoria: Int = getColumnIndexOrThrow(_stmt, "categoria")
        val _columnIndexOfTitulo: Int = getColumnIndexOrThrow(_stmt, "titulo")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<PinEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PinEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpCategoria: String
          _tmpCategoria = _stmt.getText(_columnIndexOfCategoria)
          val _tmpTitulo: String
          _tmpTitulo = _stmt.getText(_columnIndexOfTitulo)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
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
          _item = PinEntity(_tmpId,_tmpMapaId,_tmpCategoria,_tmpTitulo,_tmpDescricao,_tmpLat,_tmpLng,_tmpPrecisaoM,_tmpAltitudeM,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPendentesByMapa(mapaId: String): List<PinEntity> {
    val _sql: String = "SELECT * FROM pins WHERE mapaId = ? AND syncStatus != 'SYNCED'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfCategoria: Int = getColumnIndexOrThrow(_stmt, "categoria")
        val _columnIndexOfTitulo: Int = getColumnIndexOrThrow(_stmt, "titulo")
        val _columnIndexOfDescricao: Int = getColumnIndexOrThrow(_stmt, "descricao")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfPrecisaoM: Int = getColumnIndexOrThrow(_stmt, "precisaoM")
        val _columnIndexOfAltitudeM: Int = getColumnIndexOrThrow(_stmt, "altitudeM")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfAtualizadoEm: Int = getColumnIndexOrThrow(_stmt, "atualizadoEm")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<PinEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PinEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpCategoria: String
          _tmpCategoria = _stmt.getText(_columnIndexOfCategoria)
          val _tmpTitulo: String
          _tmpTitulo = _stmt.getText(_columnIndexOfTitulo)
          val _tmpDescricao: String
          _tmpDescricao = _stmt.getText(_columnIndexOfDescricao)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpPrecisaoM: Double?
          if (_stmt.isNull(_columnIndexOfPrecisaoM)) {
            _tmpPrecisaoM = null
          } else {
            _tmpPrecisaoM = _stmt.getDouble(_columnIndexOfPrecisaoM)
          }
          val _tmpAltitudeM: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeM)) {
            _tmpAltitudeM = null
          } else {
            _tmpAltitudeM = _stmt.getDouble(_columnIndexOfAltitudeM)
          }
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
          _item = PinEntity(_tmpId,_tmpMapaId,_tmpCategoria,_tmpTitulo,_tmpDescricao,_tmpLat,_tmpLng,_tmpPrecisaoM,_tmpAltitudeM,_tmpCriadoEm,_tmpAtualizadoEm,_tmpAutorId,_tmpAutorNome,_tmpSyncStatus,_tmpRemoteId,_tmpUpdatedAt,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countPendentesByMapa(mapaId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM pins WHERE mapaId = ? AND syncStatus != 'SYNCED'"
    return createFlow(__db, false, arrayOf("pins")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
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

  public override suspend fun marcarSincronizados(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE pins SET syncStatus = 'SYNCED' WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: String) {
    val _sql: String = "DELETE FROM pins WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
