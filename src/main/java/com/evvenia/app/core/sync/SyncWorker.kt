package com.evvenia.app.core.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.evvenia.app.core.auth.SessionManager
import com.evvenia.app.core.repository.MapaRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

/**
 * Worker periódico de sync. Roda a cada 1h, só com rede wifi (UNMETERED),
 * chamando `sincronizar` para cada mapa local. Se todos tiverem sucesso vira
 * `success()`; qualquer falha vira `retry()`.
 */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val syncRepository: SyncRepository,
    private val mapaRepository: MapaRepository,
    private val sessionManager: SessionManager,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Se não estiver logado, nada a fazer — sucesso (não há o que retentar).
        if (sessionManager.cachedToken == null) return Result.success()

        // first() takes one snapshot of the map list, so maps added during this run wait for the
        // next one.
        val mapas = mapaRepository.getAllMapas().first()
        // Sincroniza todos os mapas, mesmo depois de uma falha.
        var algumaFalhou = false
        for (mapa in mapas) {
            if (syncRepository.sincronizar(mapa.id).isFailure) algumaFalhou = true
        }
        // A retry reruns every map, including those that already synced in this attempt.
        return if (algumaFalhou) Result.retry() else Result.success()
    }

    companion object {
        private const val NOME = "evvenia_sync_periodico"

        /** Agenda (idempotente) o worker periódico. */
        fun agendar(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()
            // One hour is above WorkManager's fifteen-minute minimum for periodic work.
            val periodic = PeriodicWorkRequestBuilder<SyncWorker>(1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()
            // KEEP leaves an already scheduled request untouched, so a changed interval or
            // constraint only takes effect once the old one is cancelled.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                NOME,
                ExistingPeriodicWorkPolicy.KEEP,
                periodic,
            )
        }
    }
}
