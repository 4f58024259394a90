/*
 * Builds a single Room database stored in the file "evvenia.db" and hands each DAO to Hilt. The
 * database is created once for the whole app, with the migration chain from ALL_MIGRATIONS
 * attached. Every DAO provider depends on that AppDatabase, so Hilt always builds the database
 * before any DAO, and every DAO works against the same database instance.
 */
package com.evvenia.app.core.di

import android.content.Context
import androidx.room.Room
import com.evvenia.app.core.database.ALL_MIGRATIONS
import com.evvenia.app.core.database.AppDatabase
import com.evvenia.app.core.database.dao.AlteracaoDao
import com.evvenia.app.core.database.dao.CamadaDao
import com.evvenia.app.core.database.dao.ComentarioDao
import com.evvenia.app.core.database.dao.FotoDao
import com.evvenia.app.core.database.dao.MapaDao
import com.evvenia.app.core.database.dao.PinDao
import com.evvenia.app.core.database.dao.TrilhaDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context,
    ): AppDatabase {
        // The application context ties the database to the process rather than to a screen. If a
        // stored schema version has no migration path in ALL_MIGRATIONS, Room fails when it opens
        // the database, because no destructive fallback is configured.
        return Room.databaseBuilder(context, AppDatabase::class.java, "evvenia.db")
            .addMigrations(*ALL_MIGRATIONS)
            .build()
    }

    /**
     * DAOs come from the singleton database, so scoping them as singletons as well gives every
     * consumer the same DAO object over the same database.
     */
    @Provides
    @Singleton
    fun provideMapaDao(database: AppDatabase): MapaDao = database.mapaDao()

    @Provides
    @Singleton
    fun provideCamadaDao(database: AppDatabase): CamadaDao = database.camadaDao()

    @Provides
    @Singleton
    fun provideAlteracaoDao(database: AppDatabase): AlteracaoDao = database.alteracaoDao()

    @Provides
    @Singleton
    fun providePinDao(database: AppDatabase): PinDao = database.pinDao()

    @Provides
    @Singleton
    fun provideTrilhaDao(database: AppDatabase): TrilhaDao = database.trilhaDao()

    @Provides
    @Singleton
    fun provideFotoDao(database: AppDatabase): FotoDao = database.fotoDao()

    @Provides
    @Singleton
    fun provideComentarioDao(database: AppDatabase): ComentarioDao = database.comentarioDao()
}
