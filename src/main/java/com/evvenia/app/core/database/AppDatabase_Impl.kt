/*
 * Sets up the app's Room database: it creates, drops, opens and checks the schema of eight SQLite
 * tables, tracks writes to them, and hands out one instance of each of seven DAOs.
 * createOpenDelegate returns the object the library drives through the database's life:
 * createAllTables on a new file, onPreMigrate and onPostMigrate around upgrades, onValidateSchema
 * to compare the file with the expected layout, and onOpen on each open. The eight table names
 * appear in five places (createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables), and a table left out of one of them is left out
 * of that step. Six tables reference mapas by a cascading foreign key, and pontos_trilha
 * references trilhas.
 */
package com.evvenia.app.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.evvenia.app.core.database.dao.AlteracaoDao
import com.evvenia.app.core.database.dao.AlteracaoDao_Impl
import com.evvenia.app.core.database.dao.CamadaDao
import com.evvenia.app.core.database.dao.CamadaDao_Impl
import com.evvenia.app.core.database.dao.ComentarioDao
import com.evvenia.app.core.database.dao.ComentarioDao_Impl
import com.evvenia.app.core.database.dao.FotoDao
import com.evvenia.app.core.database.dao.FotoDao_Impl
import com.evvenia.app.core.database.dao.MapaDao
import com.evvenia.app.core.database.dao.MapaDao_Impl
import com.evvenia.app.core.database.dao.PinDao
import com.evvenia.app.core.database.dao.PinDao_Impl
import com.evvenia.app.core.database.dao.TrilhaDao
import com.evvenia.app.core.database.dao.TrilhaDao_Impl

import kotlin.reflect.KClass

/**
 * Silences compiler warnings about casts, projections and deprecated or removal-marked library
 * calls in this class; it changes no runtime behavior.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
    "DEPRECATION",
)
/**
 * Concrete subclass of AppDatabase that the library instantiates; the protected overrides below
 * are hooks the base class calls, and the DAO getters at the end return the shared DAO instances.
 */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first request by a lazy delegate, which is synchronized by default, so
   * two threads asking at once still get one shared instance; every DAO receives this database
   * instance in its constructor.
   */
  private val _mapaDao: Lazy<MapaDao> = lazy {
    MapaDao_Impl(this)
  }

  private val _camadaDao: Lazy<CamadaDao> = lazy {
    CamadaDao_Impl(this)
  }

  private val _alteracaoDao: Lazy<AlteracaoDao> = lazy {
    AlteracaoDao_Impl(this)
  }

  private val _pinDao: Lazy<PinDao> = lazy {
    PinDao_Impl(this)
  }

  private val _trilhaDao: Lazy<TrilhaDao> = lazy {
    TrilhaDao_Impl(this)
  }

  private val _fotoDao: Lazy<FotoDao> = lazy {
    FotoDao_Impl(this)
  }

  private val _comentarioDao: Lazy<ComentarioDao> = lazy {
    ComentarioDao_Impl(this)
  }

  /**
   * Called by the base class while it sets up the database; the returned object keeps only the
   * version and the two hash strings, and all schema work happens in the callbacks it overrides.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 9 is the schema version the library compares with the version stored in the file to choose
    // between creating, migrating or opening as is. The first hash string is the same literal that
    // createAllTables writes into room_master_table, so the two must change together; the second
    // string goes to the delegate's legacy hash parameter.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9,
        "b2b8be4f40cde2359f7a4e17741ec360", "53013088460634643823a134223430b8") {
      // Runs for a database file that has no schema yet; every statement uses IF NOT EXISTS, so a
      // table or index that already exists is skipped instead of raising an error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // mapas is the root table: it references nothing, and six tables point at its id. An
        // insert naming only id, cidade, bairro, pdfFilePath, nomeArquivo and criadoEm succeeds
        // and stores syncStatus 'PENDING', updatedAt 0 and deleted 0, with the nullable file path,
        // the four bounds and pdfQuad left NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `mapas` (`id` TEXT NOT NULL, `cidade` TEXT NOT NULL, `bairro` TEXT NOT NULL, `pdfFilePath` TEXT NOT NULL, `nomeArquivo` TEXT NOT NULL, `mbtilesFilePath` TEXT, `minLat` REAL, `minLng` REAL, `maxLat` REAL, `maxLng` REAL, `pdfQuad` TEXT, `criadoEm` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL DEFAULT 'PENDING', `remoteId` TEXT, `updatedAt` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // ON DELETE CASCADE removes a map's camadas rows when its mapas row is deleted, but only
        // on a connection where onOpen has switched foreign keys on. ON UPDATE NO ACTION means
        // that, with foreign keys on, changing a mapas id that camadas rows still reference makes
        // the statement fail.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `camadas` (`id` TEXT NOT NULL, `mapaId` TEXT NOT NULL, `nome` TEXT NOT NULL, `tipoArquivo` TEXT NOT NULL, `geoJsonData` TEXT NOT NULL, `visivel` INTEGER NOT NULL, `corLinha` TEXT NOT NULL, `criadoEm` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL DEFAULT 'PENDING', `remoteId` TEXT, `updatedAt` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`mapaId`) REFERENCES `mapas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index names follow index_<table>_<column>, and onValidateSchema expects exactly these
        // names, so renaming one here without changing its TableInfo.Index makes validation fail.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_camadas_mapaId` ON `camadas` (`mapaId`)")
        // The mapaId index lets SQLite find the child rows of a deleted mapas row without scanning
        // the whole table; the bairro column gets a second, separate index.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `alteracoes` (`id` TEXT NOT NULL, `mapaId` TEXT NOT NULL, `nome` TEXT NOT NULL, `descricao` TEXT NOT NULL, `cidade` TEXT NOT NULL, `bairro` TEXT NOT NULL, `quadra` TEXT NOT NULL, `lote` TEXT NOT NULL, `tipo` TEXT NOT NULL, `geometriaTipo` TEXT NOT NULL, `geoJsonGeometry` TEXT NOT NULL, `corLinha` TEXT NOT NULL, `criadoEm` INTEGER NOT NULL, `atualizadoEm` INTEGER NOT NULL, `autorId` TEXT, `autorNome` TEXT, `syncStatus` TEXT NOT NULL DEFAULT 'PENDING', `remoteId` TEXT, `updatedAt` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`mapaId`) REFERENCES `mapas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_alteracoes_mapaId` ON `alteracoes` (`mapaId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_alteracoes_bairro` ON `alteracoes` (`bairro`)")
        // lat and lng are NOT NULL while precisaoM and altitudeM are nullable, so a pin can be
        // stored without accuracy or altitude but never without both coordinates.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pins` (`id` TEXT NOT NULL, `mapaId` TEXT NOT NULL, `categoria` TEXT NOT NULL, `titulo` TEXT NOT NULL, `descricao` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `precisaoM` REAL, `altitudeM` REAL, `criadoEm` INTEGER NOT NULL, `atualizadoEm` INTEGER NOT NULL, `autorId` TEXT, `autorNome` TEXT, `syncStatus` TEXT NOT NULL DEFAULT 'PENDING', `remoteId` TEXT, `updatedAt` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`mapaId`) REFERENCES `mapas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pins_mapaId` ON `pins` (`mapaId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pins_categoria` ON `pins` (`categoria`)")
        // trilhas is both a child of mapas and the parent of pontos_trilha. Because cor, status
        // and distanciaM have defaults, an insert naming only id, mapaId, nome and inicioEm stores
        // status 'GRAVANDO' and distanciaM 0, and leaves fimEm and geoJsonLine NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `trilhas` (`id` TEXT NOT NULL, `mapaId` TEXT NOT NULL, `nome` TEXT NOT NULL, `cor` TEXT NOT NULL DEFAULT '#E91E63', `status` TEXT NOT NULL DEFAULT 'GRAVANDO', `inicioEm` INTEGER NOT NULL, `fimEm` INTEGER, `distanciaM` REAL NOT NULL DEFAULT 0, `geoJsonLine` TEXT, `autorId` TEXT, `autorNome` TEXT, `syncStatus` TEXT NOT NULL DEFAULT 'PENDING', `remoteId` TEXT, `updatedAt` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`mapaId`) REFERENCES `mapas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_trilhas_mapaId` ON `trilhas` (`mapaId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_trilhas_status` ON `trilhas` (`status`)")
        // References trilhas rather than mapas, so deleting one mapas row cascades two levels. For
        // example, a map with 2 trilhas of 50 and 30 points loses 2 trilhas rows and 80
        // pontos_trilha rows. This table has no sync or deleted columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pontos_trilha` (`id` TEXT NOT NULL, `trilhaId` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `altitudeM` REAL, `precisaoM` REAL, `velocidadeMs` REAL, `capturadoEm` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`trilhaId`) REFERENCES `trilhas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pontos_trilha_trilhaId` ON `pontos_trilha` (`trilhaId`)")
        // pinId is indexed but carries no foreign key, so SQLite neither checks it against pins
        // nor changes it when a pin is deleted; only mapaId cascades.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fotos` (`id` TEXT NOT NULL, `mapaId` TEXT NOT NULL, `pinId` TEXT, `filePath` TEXT NOT NULL, `legenda` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `altitudeM` REAL, `precisaoM` REAL, `autorId` TEXT, `autorNome` TEXT, `criadoEm` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL DEFAULT 'PENDING', `remoteId` TEXT, `updatedAt` INTEGER NOT NULL DEFAULT 0, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`mapaId`) REFERENCES `mapas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_fotos_mapaId` ON `fotos` (`mapaId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_fotos_pinId` ON `fotos` (`pinId`)")
        // parentId is indexed but has no foreign key, so SQLite does not check that the parent
        // comment exists. This table keeps deleted but has no syncStatus, remoteId or updatedAt
        // column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `comentarios` (`id` TEXT NOT NULL, `mapaId` TEXT NOT NULL, `texto` TEXT NOT NULL, `parentId` TEXT, `autorId` INTEGER, `autorNome` TEXT, `criadoEm` INTEGER NOT NULL, `deleted` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`mapaId`) REFERENCES `mapas`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_comentarios_mapaId` ON `comentarios` (`mapaId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_comentarios_parentId` ON `comentarios` (`parentId`)")
        // room_master_table holds the schema's identity hash, which the library reads on later
        // opens to compare with the delegate's hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so running this again overwrites the
        // row instead of adding one; the literal must equal the first hash passed to the delegate
        // above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2b8be4f40cde2359f7a4e17741ec360')")
      }

      // Drops the eight entity tables but not room_master_table; the library calls this when it
      // rebuilds the schema from scratch. In SQLite, dropping a table also drops its indexes, so
      // no DROP INDEX statements are needed.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `mapas`")
        connection.execSQL("DROP TABLE IF EXISTS `camadas`")
        connection.execSQL("DROP TABLE IF EXISTS `alteracoes`")
        connection.execSQL("DROP TABLE IF EXISTS `pins`")
        connection.execSQL("DROP TABLE IF EXISTS `trilhas`")
        connection.execSQL("DROP TABLE IF EXISTS `pontos_trilha`")
        connection.execSQL("DROP TABLE IF EXISTS `fotos`")
        connection.execSQL("DROP TABLE IF EXISTS `comentarios`")
      }

      // Runs each time the database is opened, after the schema has been created or migrated.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the invalidation tracker on this connection, so later writes to the tables
        // listed in createInvalidationTracker can be reported to observers.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. dropFtsSyncTriggers removes the library's full-text-search
      // sync triggers, and createAllTables declares no FTS table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing more is needed after creation, because createAllTables already builds the tables,
      // the indexes and the identity row.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // No extra work after migrating; the migrated file is still checked by onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares each expected table layout with the one found on disk.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Each block builds the expected TableInfo for one table from the same facts as its CREATE
        // TABLE statement: a column map keyed by column name, a set of foreign keys and a set of
        // indices.
        val _columnsMapas: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, NOT NULL flag, position in the primary
        // key, default SQL text and origin; id is the only key column, so it gets position 1 and
        // every other column gets 0.
        _columnsMapas.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("cidade", TableInfo.Column("cidade", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("bairro", TableInfo.Column("bairro", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("pdfFilePath", TableInfo.Column("pdfFilePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("nomeArquivo", TableInfo.Column("nomeArquivo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("mbtilesFilePath", TableInfo.Column("mbtilesFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("minLat", TableInfo.Column("minLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("minLng", TableInfo.Column("minLng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("maxLat", TableInfo.Column("maxLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("maxLng", TableInfo.Column("maxLng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("pdfQuad", TableInfo.Column("pdfQuad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("criadoEm", TableInfo.Column("criadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Defaults are compared as SQL text with the quotes included, so "'PENDING'" matches
        // DEFAULT 'PENDING' in the DDL, while numeric defaults such as updatedAt's are written
        // bare.
        _columnsMapas.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, "'PENDING'", TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("remoteId", TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMapas.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // mapas declares no foreign keys and no indexes, so both expected sets stay empty.
        val _foreignKeysMapas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMapas: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMapas: TableInfo = TableInfo("mapas", _columnsMapas, _foreignKeysMapas, _indicesMapas)
        // read queries the open file's metadata for mapas (its columns, foreign keys and indices)
        // and returns it as a TableInfo to compare with the expected one.
        val _existingMapas: TableInfo = read(connection, "mapas")
        // A mismatch returns at once, so only the first bad table is reported, checked in the
        // order mapas, camadas, alteracoes, pins, trilhas, pontos_trilha, fotos, comentarios.
        if (!_infoMapas.equals(_existingMapas)) {
          // false marks the schema invalid. The message names the table and its entity class and
          // prints the expected and found TableInfo, with trimMargin removing the leading pipe
          // margins.
          return RoomOpenDelegate.ValidationResult(false, """
              |mapas(com.evvenia.app.core.database.entity.MapaEntity).
              | Expected:
              |""".trimMargin() + _infoMapas + """
              |
              | Found:
              |""".trimMargin() + _existingMapas)
        }
        val _columnsCamadas: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCamadas.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("mapaId", TableInfo.Column("mapaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("nome", TableInfo.Column("nome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("tipoArquivo", TableInfo.Column("tipoArquivo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("geoJsonData", TableInfo.Column("geoJsonData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("visivel", TableInfo.Column("visivel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("corLinha", TableInfo.Column("corLinha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("criadoEm", TableInfo.Column("criadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, "'PENDING'", TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("remoteId", TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsCamadas.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCamadas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns, mirroring the DDL clause FOREIGN KEY(mapaId) REFERENCES
        // mapas(id) ON UPDATE NO ACTION ON DELETE CASCADE.
        _foreignKeysCamadas.add(TableInfo.ForeignKey("mapas", "CASCADE", "NO ACTION", listOf("mapaId"), listOf("id")))
        val _indicesCamadas: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, columns and sort orders; false and ASC match
        // the plain CREATE INDEX statements, which declare neither UNIQUE nor an order.
        _indicesCamadas.add(TableInfo.Index("index_camadas_mapaId", false, listOf("mapaId"), listOf("ASC")))
        val _infoCamadas: TableInfo = TableInfo("camadas", _columnsCamadas, _foreignKeysCamadas, _indicesCamadas)
        val _existingCamadas: TableInfo = read(connection, "camadas")
        if (!_infoCamadas.equals(_existingCamadas)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |camadas(com.evvenia.app.core.database.entity.CamadaEntity).
              | Expected:
              |""".trimMargin() + _infoCamadas + """
              |
              | Found:
              |""".trimMargin() + _existingCamadas)
        }
        val _columnsAlteracoes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAlteracoes.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("mapaId", TableInfo.Column("mapaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("nome", TableInfo.Column("nome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("descricao", TableInfo.Column("descricao", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("cidade", TableInfo.Column("cidade", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("bairro", TableInfo.Column("bairro", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("quadra", TableInfo.Column("quadra", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("lote", TableInfo.Column("lote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("tipo", TableInfo.Column("tipo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("geometriaTipo", TableInfo.Column("geometriaTipo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("geoJsonGeometry", TableInfo.Column("geoJsonGeometry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("corLinha", TableInfo.Column("corLinha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("criadoEm", TableInfo.Column("criadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("atualizadoEm", TableInfo.Column("atualizadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("autorId", TableInfo.Column("autorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("autorNome", TableInfo.Column("autorNome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, "'PENDING'", TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("remoteId", TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsAlteracoes.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlteracoes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysAlteracoes.add(TableInfo.ForeignKey("mapas", "CASCADE", "NO ACTION", listOf("mapaId"), listOf("id")))
        val _indicesAlteracoes: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAlteracoes.add(TableInfo.Index("index_alteracoes_mapaId", false, listOf("mapaId"), listOf("ASC")))
        // alteracoes expects two indices, so removing index_alteracoes_bairro from the DDL without
        // removing it here gives a file that fails this check.
        _indicesAlteracoes.add(TableInfo.Index("index_alteracoes_bairro", false, listOf("bairro"), listOf("ASC")))
        val _infoAlteracoes: TableInfo = TableInfo("alteracoes", _columnsAlteracoes, _foreignKeysAlteracoes, _indicesAlteracoes)
        val _existingAlteracoes: TableInfo = read(connection, "alteracoes")
        if (!_infoAlteracoes.equals(_existingAlteracoes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |alteracoes(com.evvenia.app.core.database.entity.AlteracaoEntity).
              | Expected:
              |""".trimMargin() + _infoAlteracoes + """
              |
              | Found:
              |""".trimMargin() + _existingAlteracoes)
        }
        val _columnsPins: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPins.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("mapaId", TableInfo.Column("mapaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("categoria", TableInfo.Column("categoria", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("titulo", TableInfo.Column("titulo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("descricao", TableInfo.Column("descricao", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("lng", TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("precisaoM", TableInfo.Column("precisaoM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("altitudeM", TableInfo.Column("altitudeM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("criadoEm", TableInfo.Column("criadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("atualizadoEm", TableInfo.Column("atualizadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("autorId", TableInfo.Column("autorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("autorNome", TableInfo.Column("autorNome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, "'PENDING'", TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("remoteId", TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPins.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPins: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPins.add(TableInfo.ForeignKey("mapas", "CASCADE", "NO ACTION", listOf("mapaId"), listOf("id")))
        val _indicesPins: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPins.add(TableInfo.Index("index_pins_mapaId", false, listOf("mapaId"), listOf("ASC")))
        _indicesPins.add(TableInfo.Index("index_pins_categoria", false, listOf("categoria"), listOf("ASC")))
        val _infoPins: TableInfo = TableInfo("pins", _columnsPins, _foreignKeysPins, _indicesPins)
        val _existingPins: TableInfo = read(connection, "pins")
        if (!_infoPins.equals(_existingPins)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pins(com.evvenia.app.core.database.entity.PinEntity).
              | Expected:
              |""".trimMargin() + _infoPins + """
              |
              | Found:
              |""".trimMargin() + _existingPins)
        }
        val _columnsTrilhas: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTrilhas.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("mapaId", TableInfo.Column("mapaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("nome", TableInfo.Column("nome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // cor and status carry TEXT defaults, and each must match its DDL literal character for
        // character, quotes included.
        _columnsTrilhas.put("cor", TableInfo.Column("cor", "TEXT", true, 0, "'#E91E63'", TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("status", TableInfo.Column("status", "TEXT", true, 0, "'GRAVANDO'", TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("inicioEm", TableInfo.Column("inicioEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("fimEm", TableInfo.Column("fimEm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // distanciaM is REAL with the default text "0", which must stay the same text as DEFAULT 0
        // in the trilhas DDL for the comparison to pass.
        _columnsTrilhas.put("distanciaM", TableInfo.Column("distanciaM", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("geoJsonLine", TableInfo.Column("geoJsonLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("autorId", TableInfo.Column("autorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("autorNome", TableInfo.Column("autorNome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, "'PENDING'", TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("remoteId", TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsTrilhas.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrilhas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysTrilhas.add(TableInfo.ForeignKey("mapas", "CASCADE", "NO ACTION", listOf("mapaId"), listOf("id")))
        val _indicesTrilhas: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTrilhas.add(TableInfo.Index("index_trilhas_mapaId", false, listOf("mapaId"), listOf("ASC")))
        _indicesTrilhas.add(TableInfo.Index("index_trilhas_status", false, listOf("status"), listOf("ASC")))
        val _infoTrilhas: TableInfo = TableInfo("trilhas", _columnsTrilhas, _foreignKeysTrilhas, _indicesTrilhas)
        val _existingTrilhas: TableInfo = read(connection, "trilhas")
        if (!_infoTrilhas.equals(_existingTrilhas)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |trilhas(com.evvenia.app.core.database.entity.TrilhaEntity).
              | Expected:
              |""".trimMargin() + _infoTrilhas + """
              |
              | Found:
              |""".trimMargin() + _existingTrilhas)
        }
        val _columnsPontosTrilha: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPontosTrilha.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPontosTrilha.put("trilhaId", TableInfo.Column("trilhaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPontosTrilha.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPontosTrilha.put("lng", TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPontosTrilha.put("altitudeM", TableInfo.Column("altitudeM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPontosTrilha.put("precisaoM", TableInfo.Column("precisaoM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPontosTrilha.put("velocidadeMs", TableInfo.Column("velocidadeMs", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPontosTrilha.put("capturadoEm", TableInfo.Column("capturadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPontosTrilha: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The only expected foreign key that points at trilhas instead of mapas; it is the second
        // level of the cascade.
        _foreignKeysPontosTrilha.add(TableInfo.ForeignKey("trilhas", "CASCADE", "NO ACTION", listOf("trilhaId"), listOf("id")))
        val _indicesPontosTrilha: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPontosTrilha.add(TableInfo.Index("index_pontos_trilha_trilhaId", false, listOf("trilhaId"), listOf("ASC")))
        val _infoPontosTrilha: TableInfo = TableInfo("pontos_trilha", _columnsPontosTrilha, _foreignKeysPontosTrilha, _indicesPontosTrilha)
        val _existingPontosTrilha: TableInfo = read(connection, "pontos_trilha")
        if (!_infoPontosTrilha.equals(_existingPontosTrilha)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pontos_trilha(com.evvenia.app.core.database.entity.PontoTrilhaEntity).
              | Expected:
              |""".trimMargin() + _infoPontosTrilha + """
              |
              | Found:
              |""".trimMargin() + _existingPontosTrilha)
        }
        val _columnsFotos: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFotos.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("mapaId", TableInfo.Column("mapaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // pinId is nullable, and the expected foreign keys for fotos hold only the mapas key, in
        // line with the DDL.
        _columnsFotos.put("pinId", TableInfo.Column("pinId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("legenda", TableInfo.Column("legenda", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("lng", TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("altitudeM", TableInfo.Column("altitudeM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("precisaoM", TableInfo.Column("precisaoM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("autorId", TableInfo.Column("autorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("autorNome", TableInfo.Column("autorNome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("criadoEm", TableInfo.Column("criadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", true, 0, "'PENDING'", TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("remoteId", TableInfo.Column("remoteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsFotos.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFotos: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysFotos.add(TableInfo.ForeignKey("mapas", "CASCADE", "NO ACTION", listOf("mapaId"), listOf("id")))
        val _indicesFotos: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFotos.add(TableInfo.Index("index_fotos_mapaId", false, listOf("mapaId"), listOf("ASC")))
        _indicesFotos.add(TableInfo.Index("index_fotos_pinId", false, listOf("pinId"), listOf("ASC")))
        val _infoFotos: TableInfo = TableInfo("fotos", _columnsFotos, _foreignKeysFotos, _indicesFotos)
        val _existingFotos: TableInfo = read(connection, "fotos")
        if (!_infoFotos.equals(_existingFotos)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fotos(com.evvenia.app.core.database.entity.FotoEntity).
              | Expected:
              |""".trimMargin() + _infoFotos + """
              |
              | Found:
              |""".trimMargin() + _existingFotos)
        }
        val _columnsComentarios: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsComentarios.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComentarios.put("mapaId", TableInfo.Column("mapaId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComentarios.put("texto", TableInfo.Column("texto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // parentId is nullable, so a NULL parent is allowed; the expected foreign keys list only
        // mapaId.
        _columnsComentarios.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComentarios.put("autorId", TableInfo.Column("autorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComentarios.put("autorNome", TableInfo.Column("autorNome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComentarios.put("criadoEm", TableInfo.Column("criadoEm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComentarios.put("deleted", TableInfo.Column("deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysComentarios: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysComentarios.add(TableInfo.ForeignKey("mapas", "CASCADE", "NO ACTION", listOf("mapaId"), listOf("id")))
        val _indicesComentarios: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesComentarios.add(TableInfo.Index("index_comentarios_mapaId", false, listOf("mapaId"), listOf("ASC")))
        _indicesComentarios.add(TableInfo.Index("index_comentarios_parentId", false, listOf("parentId"), listOf("ASC")))
        val _infoComentarios: TableInfo = TableInfo("comentarios", _columnsComentarios, _foreignKeysComentarios, _indicesComentarios)
        val _existingComentarios: TableInfo = read(connection, "comentarios")
        if (!_infoComentarios.equals(_existingComentarios)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |comentarios(com.evvenia.app.core.database.entity.ComentarioEntity).
              | Expected:
              |""".trimMargin() + _infoComentarios + """
              |
              | Found:
              |""".trimMargin() + _existingComentarios)
        }
        // Reached only when all eight tables matched; the null message means there is no error to
        // report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the eight tables whose writes the tracker watches; a table missing from this list would
   * not produce change notifications.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The schema has no FTS shadow tables and no views, so both maps stay empty.
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "mapas", "camadas", "alteracoes",
        "pins", "trilhas", "pontos_trilha", "fotos", "comentarios")
  }

  /**
   * Deletes every row from the eight tables but keeps the tables themselves and room_master_table.
   */
  public override fun clearAllTables() {
    // The true flag tells the base class that these tables are linked by foreign keys.
    super.performClear(true, "mapas", "camadas", "alteracoes", "pins", "trilhas", "pontos_trilha",
        "fotos", "comentarios")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so the
   * base class can check them against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MapaDao::class, MapaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CamadaDao::class, CamadaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AlteracaoDao::class, AlteracaoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PinDao::class, PinDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TrilhaDao::class, TrilhaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FotoDao::class, FotoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ComentarioDao::class, ComentarioDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the returned set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list because no automatic migrations are defined; the autoMigrationSpecs
   * argument is not read.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the lazily built instance, so repeated calls give the same DAO object for
   * the life of this database.
   */
  public override fun mapaDao(): MapaDao = _mapaDao.value

  public override fun camadaDao(): CamadaDao = _camadaDao.value

  public override fun alteracaoDao(): AlteracaoDao = _alteracaoDao.value

  public override fun pinDao(): PinDao = _pinDao.value

  public override fun trilhaDao(): TrilhaDao = _trilhaDao.value

  public override fun fotoDao(): FotoDao = _fotoDao.value

  public override fun comentarioDao(): ComentarioDao = _comentarioDao.value
}
