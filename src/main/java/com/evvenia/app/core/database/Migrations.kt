/*
 * Upgrades the schema one version at a time from 3 to 9, with each Migration running raw SQL on
 * the open database in its migrate method. Room links the steps by their start and end versions,
 * so a device at version 5 runs 5→6, 6→7, 7→8 and then 8→9. Each table and index created here must
 * equal what the matching entity declares, or validation fails after the upgrade. The columns
 * syncStatus, remoteId, updatedAt and deleted recur across the tables and mark each row's sync
 * state and soft deletion.
 */
package com.evvenia.app.core.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * As três tabelas ganham colunas de sincronização com defaults
 * (PENDING / null / 0 / 0), preservando dados locais.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite's ALTER TABLE adds one column per statement, so each table gets four statements.
        // A NOT NULL column added to a table with existing rows needs a DEFAULT, which is why only
        // remoteId can be added without one.
        for (tabela in listOf("mapas", "camadas", "alteracoes")) {
            db.execSQL(
                "ALTER TABLE $tabela ADD COLUMN syncStatus TEXT NOT NULL DEFAULT 'PENDING'"
            )
            db.execSQL("ALTER TABLE $tabela ADD COLUMN remoteId TEXT")
            db.execSQL(
                "ALTER TABLE $tabela ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0"
            )
            db.execSQL(
                "ALTER TABLE $tabela ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0"
            )
        }
        // seed de updatedAt para linhas já existentes
        db.execSQL("UPDATE mapas SET updatedAt = criadoEm")
        db.execSQL("UPDATE camadas SET updatedAt = criadoEm")
        // alteracoes seeds from its last edit time rather than its creation time, so a row created
        // at 1000 and edited at 5000 gets updatedAt 5000.
        db.execSQL("UPDATE alteracoes SET updatedAt = atualizadoEm")
    }
}

/**
 * Pins GPS. Mesmas colunas de sync da migração 3→4, mais os índices
 * de consulta.
 */
val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // deleted holds 0 or 1, and the foreign key removes a map's pins when its mapas row is
        // deleted.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS pins (
                id TEXT NOT NULL PRIMARY KEY,
                mapaId TEXT NOT NULL,
                categoria TEXT NOT NULL,
                titulo TEXT NOT NULL,
                descricao TEXT NOT NULL,
                lat REAL NOT NULL,
                lng REAL NOT NULL,
                precisaoM REAL,
                altitudeM REAL,
                criadoEm INTEGER NOT NULL,
                atualizadoEm INTEGER NOT NULL,
                syncStatus TEXT NOT NULL DEFAULT 'PENDING',
                remoteId TEXT,
                updatedAt INTEGER NOT NULL DEFAULT 0,
                deleted INTEGER NOT NULL DEFAULT 0,
                FOREIGN KEY(mapaId) REFERENCES mapas(id) ON DELETE CASCADE
            )
            """.trimIndent()
        )
        // Index names follow Room's index_<table>_<column> pattern, so they match the names Room
        // expects when it validates the schema.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_pins_mapaId ON pins(mapaId)")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_pins_categoria ON pins(categoria)")
    }
}

/**
 * Trilhas GPS. Duas tabelas — 'trilhas' e 'pontos_trilha' — mais
 * índices e o cascade FK.
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS trilhas (
                id TEXT NOT NULL PRIMARY KEY,
                mapaId TEXT NOT NULL,
                nome TEXT NOT NULL,
                cor TEXT NOT NULL DEFAULT '#E91E63',
                status TEXT NOT NULL DEFAULT 'GRAVANDO',
                inicioEm INTEGER NOT NULL,
                fimEm INTEGER,
                distanciaM REAL NOT NULL DEFAULT 0,
                geoJsonLine TEXT,
                autorId TEXT,
                autorNome TEXT,
                syncStatus TEXT NOT NULL DEFAULT 'PENDING',
                remoteId TEXT,
                updatedAt INTEGER NOT NULL DEFAULT 0,
                deleted INTEGER NOT NULL DEFAULT 0,
                FOREIGN KEY(mapaId) REFERENCES mapas(id) ON DELETE CASCADE
            )
            """.trimIndent()
        )
        // Deleting a map cascades to its trilhas, and through the next table's foreign key on to
        // their points.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_trilhas_mapaId ON trilhas(mapaId)")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_trilhas_status ON trilhas(status)")

        // Points have no sync or deleted columns of their own; they exist only under a trilha and
        // go away with it through the cascade.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS pontos_trilha (
                id TEXT NOT NULL PRIMARY KEY,
                trilhaId TEXT NOT NULL,
                lat REAL NOT NULL,
                lng REAL NOT NULL,
                altitudeM REAL,
                precisaoM REAL,
                velocidadeMs REAL,
                capturadoEm INTEGER NOT NULL,
                FOREIGN KEY(trilhaId) REFERENCES trilhas(id) ON DELETE CASCADE
            )
            """.trimIndent()
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS index_pontos_trilha_trilhaId ON pontos_trilha(trilhaId)")
    }
}

/**
 * Fotos dos pins — caminho do arquivo local + metadados, com as
 * colunas de sync.
 */
val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // pinId is nullable and has no foreign key, so a photo can belong to the map alone.
        // Deleting a pin leaves its photos in place; only deleting the map cascades to them.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS fotos (
                id TEXT NOT NULL PRIMARY KEY,
                mapaId TEXT NOT NULL,
                pinId TEXT,
                filePath TEXT NOT NULL,
                legenda TEXT NOT NULL DEFAULT '',
                lat REAL NOT NULL,
                lng REAL NOT NULL,
                altitudeM REAL,
                precisaoM REAL,
                autorId TEXT,
                autorNome TEXT,
                criadoEm INTEGER NOT NULL,
                syncStatus TEXT NOT NULL DEFAULT 'PENDING',
                remoteId TEXT,
                updatedAt INTEGER NOT NULL DEFAULT 0,
                deleted INTEGER NOT NULL DEFAULT 0,
                FOREIGN KEY(mapaId) REFERENCES mapas(id) ON DELETE CASCADE
            )
            """.trimIndent()
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS index_fotos_mapaId ON fotos(mapaId)")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_fotos_pinId ON fotos(pinId)")
    }
}

/**
 * Identidade de autoria: colunas autorId/autorNome em pins e alteracoes.
 */
val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Both columns are nullable with no default, so rows from before version 8 keep null
        // authorship until they are rewritten.
        for (tabela in listOf("pins", "alteracoes")) {
            db.execSQL("ALTER TABLE $tabela ADD COLUMN autorId TEXT")
            db.execSQL("ALTER TABLE $tabela ADD COLUMN autorNome TEXT")
        }
    }
}

/**
 * Comentários de mapa — cache local sem colunas de sync; as linhas são
 * gravadas via INSERT OR REPLACE.
 */
val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // parentId is a plain nullable column with no foreign key, so a reply names its parent
        // comment by id without the database checking it. The parentId index serves lookups by
        // parent.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS comentarios (
                id TEXT NOT NULL PRIMARY KEY,
                mapaId TEXT NOT NULL,
                texto TEXT NOT NULL,
                parentId TEXT,
                autorId INTEGER,
                autorNome TEXT,
                criadoEm INTEGER NOT NULL DEFAULT 0,
                deleted INTEGER NOT NULL DEFAULT 0,
                FOREIGN KEY(mapaId) REFERENCES mapas(id) ON DELETE CASCADE
            )
            """.trimIndent()
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS index_comentarios_mapaId ON comentarios(mapaId)")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_comentarios_parentId ON comentarios(parentId)")
    }
}

/**
 * Room picks migrations by their from and to versions, not by their position in this array, so the
 * chain covers any start from 3 through 8 up to 9.
 */
val ALL_MIGRATIONS = arrayOf(
    MIGRATION_3_4,
    MIGRATION_4_5,
    MIGRATION_5_6,
    MIGRATION_6_7,
    MIGRATION_7_8,
    MIGRATION_8_9
)
