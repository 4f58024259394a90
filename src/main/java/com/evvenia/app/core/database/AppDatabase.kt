/*
 * Declares the Room database over eight entity tables at schema version 9. Room supplies the body
 * of each abstract accessor, so callers reach every table through one DAO per feature obtained
 * from this class. With exportSchema set, the schema is written as JSON at build time, giving a
 * record to compare migrations against.
 */
package com.evvenia.app.core.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.evvenia.app.core.database.dao.AlteracaoDao
import com.evvenia.app.core.database.dao.CamadaDao
import com.evvenia.app.core.database.dao.ComentarioDao
import com.evvenia.app.core.database.dao.FotoDao
import com.evvenia.app.core.database.dao.MapaDao
import com.evvenia.app.core.database.dao.PinDao
import com.evvenia.app.core.database.dao.TrilhaDao
import com.evvenia.app.core.database.entity.AlteracaoEntity
import com.evvenia.app.core.database.entity.CamadaEntity
import com.evvenia.app.core.database.entity.ComentarioEntity
import com.evvenia.app.core.database.entity.FotoEntity
import com.evvenia.app.core.database.entity.MapaEntity
import com.evvenia.app.core.database.entity.PinEntity
import com.evvenia.app.core.database.entity.PontoTrilhaEntity
import com.evvenia.app.core.database.entity.TrilhaEntity

/**
 * Raising version needs a Migration from the previous version added to ALL_MIGRATIONS. After
 * migrating, Room checks that the tables match these entities in columns, nullability, defaults,
 * foreign keys and index names, so the two must stay in step.
 */
@Database(
    entities = [
        MapaEntity::class,
        CamadaEntity::class,
        AlteracaoEntity::class,
        PinEntity::class,
        TrilhaEntity::class,
        PontoTrilhaEntity::class,
        FotoEntity::class,
        ComentarioEntity::class
    ],
    version = 9,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun mapaDao(): MapaDao
    abstract fun camadaDao(): CamadaDao
    abstract fun alteracaoDao(): AlteracaoDao
    abstract fun pinDao(): PinDao
    abstract fun trilhaDao(): TrilhaDao
    abstract fun fotoDao(): FotoDao
    abstract fun comentarioDao(): ComentarioDao
}
