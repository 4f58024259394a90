/*
 * Foreground service that records one trail's GPS fixes while it runs. iniciar starts it with a
 * trail id; on the first start it checks the location permission, enters the foreground with a
 * location notification and registers for GPS updates every 2 s. Each fix is written through
 * TrilhaRepository on an IO scope under a Mutex. parar stops the service, and onDestroy
 * unregisters the listener, then runs finalizarTrilha under the same lock before cancelling the
 * scope.
 */
package com.evvenia.app.core.location

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.evvenia.app.core.repository.TrilhaRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Foreground service that records the GPS fixes of one trail while it runs. */
@AndroidEntryPoint(Service::class)
class TrilhaTrackingService : Hilt_TrilhaTrackingService() {

    @Inject lateinit var trilhaRepository: TrilhaRepository

    /**
     * SupervisorJob keeps one failed point write from cancelling the scope and every later write.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Points and the final computation go through one lock, in order.
    private val escrita = Mutex()
    /**
     * Set by the first start command only; later commands carrying another id leave it unchanged.
     */
    private var trilhaId: String? = null
    /**
     * Fixes that arrive before trilhaId is set are dropped.
     */
    private val listener = LocationListener { loc ->
        val id = trilhaId ?: return@LocationListener
        scope.launch {
            escrita.withLock {
                trilhaRepository.adicionarPonto(
                    id, loc.latitude, loc.longitude,
                    altitudeM = if (loc.hasAltitude()) loc.altitude else null,
                    precisaoM = if (loc.hasAccuracy()) loc.accuracy.toDouble() else null,
                    velocidadeMs = if (loc.hasSpeed()) loc.speed.toDouble() else null,
                )
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start command without a trail id is ignored and not restarted by the system.
        val id = intent?.getStringExtra(EXTRA_TRILHA_ID) ?: return START_NOT_STICKY
        if (trilhaId == null) {
            // A location foreground service can't start without the location permission (Android 14+).
            if (!LocationProvider.temPermissao(this)) {
                stopSelf()
                return START_NOT_STICKY
            }
            trilhaId = id
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notificacao(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            getSystemService(LocationManager::class.java)!!.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 2000L, 0f, listener, Looper.getMainLooper())
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the trail id comes back.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        // Removing updates first stops new points from being queued behind the final computation.
        getSystemService(LocationManager::class.java)!!.removeUpdates(listener)
        val id = trilhaId
        if (id != null) {
            // Distance and LineString are computed after the last stored point.
            scope.launch { escrita.withLock { trilhaRepository.finalizarTrilha(id) } }
                .invokeOnCompletion { scope.cancel() }
        } else {
            scope.cancel()
        }
        super.onDestroy()
    }

    private fun notificacao() = run {
        val nm = getSystemService(NotificationManager::class.java)!!
        // Creating a channel that already exists does not create a second one, so repeated starts
        // are harmless.
        nm.createNotificationChannel(NotificationChannel(CANAL, "Gravação de trilha", NotificationManager.IMPORTANCE_LOW))
        NotificationCompat.Builder(this, CANAL)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle("Gravando trilha")
            .setContentText("O GPS registra o percurso em segundo plano.")
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val EXTRA_TRILHA_ID = "trilhaId"
        private const val CANAL = "trilha"
        private const val NOTIFICATION_ID = 42

        fun iniciar(context: Context, trilhaId: String) {
            ContextCompat.startForegroundService(
                context, Intent(context, TrilhaTrackingService::class.java).putExtra(EXTRA_TRILHA_ID, trilhaId))
        }

        /**
         * Stopping the service triggers onDestroy, which finalizes the trail.
         */
        fun parar(context: Context) {
            context.stopService(Intent(context, TrilhaTrackingService::class.java))
        }
    }
}
