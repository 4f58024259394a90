/*
 * Implements ComentarioDao on Room's connection API. One insert adapter binds a ComentarioEntity
 * to the parameters of an INSERT OR REPLACE. Each query prepares a statement, binds mapaId, reads
 * rows by column index and closes the statement in finally. Writes run through performSuspending
 * inside a write transaction. Reads are wrapped in createFlow over the comentarios table, so each
 * write to that table re-runs the block and emits a new result. The insert's column order and the
 * constructor's argument order when reading must both follow the entity's field order.
 */
package com.evvenia.app.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evvenia.app.core.database.entity.ComentarioEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class ComentarioDao_Impl(
  __db: RoomDatabase,
) : ComentarioDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfComentarioEntity: EntityInsertAdapter<ComentarioEntity>

  init {
    this.__db = __db
    // Created once and shared by both insert methods; the same SQL serves a single entity or a
    // list.
    this.__insertAdapterOfComentarioEntity = object : EntityInsertAdapter<ComentarioEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `comentarios` (`id`,`mapaId`,`texto`,`parentId`,`autorId`,`autorNome`,`criadoEm`,`deleted`) VALUES (?,?,?,?,?,?,?,?)"

      // Parameters are 1-based and follow the column list in createQuery. Nullable fields bind an
      // explicit SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: ComentarioEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mapaId)
        statement.bindText(3, entity.texto)
        val _tmpParentId: String? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpParentId)
        }
        // The Int is widened to Long for binding, and reading narrows it back with toInt.
        val _tmpAutorId: Int? = entity.autorId
        if (_tmpAutorId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpAutorId.toLong())
        }
        val _tmpAutorNome: String? = entity.autorNome
        if (_tmpAutorNome == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAutorNome)
        }
        statement.bindLong(7, entity.criadoEm)
        // SQLite has no boolean type, so deleted is stored as 1 for true and 0 for false.
        val _tmp: Int = if (entity.deleted) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
  }

  /**
   * The whole list is written inside one transaction, so an exception partway through rolls back
   * the rows already inserted from this call.
   */
  public override suspend fun upsert(comentarios: List<ComentarioEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfComentarioEntity.insert(_connection, comentarios)
  }

  public override suspend fun insert(comentario: ComentarioEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfComentarioEntity.insert(_connection, comentario)
  }

  public override fun observarPorMapa(mapaId: String): Flow<List<ComentarioEntity>> {
    val _sql: String = "SELECT * FROM comentarios WHERE mapaId = ? AND deleted = 0 ORDER BY criadoEm ASC"
    // The table list names what Room watches; a write to comentarios re-runs this block and the
    // Flow emits the new list.
    return createFlow(__db, false, arrayOf("comentarios")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if the
        // row returned by SELECT * lacks one of these names.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMapaId: Int = getColumnIndexOrThrow(_stmt, "mapaId")
        val _columnIndexOfTexto: Int = getColumnIndexOrThrow(_stmt, "texto")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfAutorId: Int = getColumnIndexOrThrow(_stmt, "autorId")
        val _columnIndexOfAutorNome: Int = getColumnIndexOrThrow(_stmt, "autorNome")
        val _columnIndexOfCriadoEm: Int = getColumnIndexOrThrow(_stmt, "criadoEm")
        val _columnIndexOfDeleted: Int = getColumnIndexOrThrow(_stmt, "deleted")
        val _result: MutableList<ComentarioEntity> = mutableListOf()
        // step returns true while a row is available. A map with no comments yields an empty list,
        // not null.
        while (_stmt.step()) {
          val _item: ComentarioEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMapaId: String
          _tmpMapaId = _stmt.getText(_columnIndexOfMapaId)
          val _tmpTexto: String
          _tmpTexto = _stmt.getText(_columnIndexOfTexto)
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpAutorId: Int?
          if (_stmt.isNull(_columnIndexOfAutorId)) {
            _tmpAutorId = null
          } else {
            _tmpAutorId = _stmt.getLong(_columnIndexOfAutorId).toInt()
          }
          val _tmpAutorNome: String?
          if (_stmt.isNull(_columnIndexOfAutorNome)) {
            _tmpAutorNome = null
          } else {
            _tmpAutorNome = _stmt.getText(_columnIndexOfAutorNome)
          }
          val _tmpCriadoEm: Long
          _tmpCriadoEm = _stmt.getLong(_columnIndexOfCriadoEm)
          val _tmpDeleted: Boolean
          val _tmp: Int
          // Any non-zero stored value reads as true: 1 becomes true and 0 becomes false.
          _tmp = _stmt.getLong(_columnIndexOfDeleted).toInt()
          _tmpDeleted = _tmp != 0
          _item = ComentarioEntity(_tmpId,_tmpMapaId,_tmpTexto,_tmpParentId,_tmpAutorId,_tmpAutorNome,_tmpCriadoEm,_tmpDeleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countByMapa(mapaId: String): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM comentarios WHERE mapaId = ? AND deleted = 0"
    return createFlow(__db, false, arrayOf("comentarios")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapaId)
        val _result: Int
        // COUNT(*) returns one row even when nothing matches (value 0), so the else branch only
        // covers a step that finds no row.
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

  public companion object {
    /**
     * The list is empty because each column maps straight to String, Int, Long or Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
