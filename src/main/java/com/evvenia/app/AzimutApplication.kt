/*
 * Application startup: Hilt injects the worker factory, WorkManager uses it through
 * Configuration.Provider, and onCreate initialises PDFBox resources before scheduling the sync
 * worker.
 */
package com.evvenia.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.evvenia.app.core.sync.SyncWorker
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class AzimutApplication : Hilt_AzimutApplication(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * Built on each read, so workerFactory must already be injected; reading a lateinit property
     * before injection throws.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        PDFBoxResourceLoader.init(applicationContext)
        // Agenda o SyncWorker.
        SyncWorker.agendar(this)
    }
}
