package com.evvenia.app.core.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Módulo Hilt de repositórios, ainda sem bindings.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule
