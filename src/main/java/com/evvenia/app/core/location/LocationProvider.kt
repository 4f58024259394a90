/*
 * Keeps one app-wide GPS subscription and exposes the latest fix and whether tracking is on as
 * StateFlows. startTracking checks the permission and whether the GPS provider is enabled, seeds
 * the last known fix and registers the listener; stopTracking removes it.
 */
package com.evvenia.app.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** GPS position over Android's LocationManager, shared by the whole app. */
@Singleton
class LocationProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val locationManager = context.getSystemService(LocationManager::class.java)!!
    private val location = MutableStateFlow<Location?>(null)
    private val tracking = MutableStateFlow(false)
    /**
     * Every fix overwrites the flow, so collectors see only the latest position, not a history.
     */
    private val listener = LocationListener { location.value = it }

    fun getLocationFlow(): StateFlow<Location?> = location

    fun isTracking(): StateFlow<Boolean> = tracking

    /** Starts listening to the GPS; answers what stops it, or null when tracking started. */
    @SuppressLint("MissingPermission")
    fun startTracking(): GpsProblema? {
        // Repeated calls while tracking return null without registering the listener a second
        // time.
        if (tracking.value) return null
        when (val problema = diagnostico()) {
            GpsProblema.SEM_PERMISSAO, GpsProblema.GPS_DESLIGADO -> return problema
            GpsProblema.AGUARDANDO_FIX -> Unit
        }
        // Seeds the last known fix so collectors get a position before the first live update
        // arrives.
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { location.value = it }
        // At least 1000 ms between updates and no minimum distance; callbacks run on the main
        // thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper())
        tracking.value = true
        return null
    }

    fun stopTracking() {
        locationManager.removeUpdates(listener)
        // The last location stays in the flow after stopping.
        tracking.value = false
    }

    /**
     * The permission is checked first; AGUARDANDO_FIX means both checks passed, not that a fix is
     * missing.
     */
    fun diagnostico(): GpsProblema = when {
        !temPermissao(context) -> GpsProblema.SEM_PERMISSAO
        !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> GpsProblema.GPS_DESLIGADO
        else -> GpsProblema.AGUARDANDO_FIX
    }

    companion object {
        fun temPermissao(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }
}
