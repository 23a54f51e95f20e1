/*
 * Holds the device's latest location as a LiveData singleton. While it has active observers, it
 * registers one listener with LocationManager for the GPS provider and, when settings allow, the
 * network provider; it removes that listener when the last observer leaves. Every fix goes through
 * onNewLocation, whether it comes from the listener or is pushed by other code. That method stores
 * the fix with its elapsed-realtime stamp for freshValue, publishes it and refreshes GpsLiveData.
 * Provider enable and disable events only refresh GpsLiveData.
 */
package com.telsaria.taxi.mobile.driver.core.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager

/**
 * The device location. While observed it listens to the GPS provider (and the network provider
 * when the settings allow it) through LocationManager; other code may push a location with
 * onNewLocation.
 */
object LocationLiveData : LiveData<Location>() {

    /**
     * Written by onNewLocation on any thread and read by freshValue, hence volatile. It is kept
     * apart from value because a posted value only lands later, on the main thread.
     */
    @Volatile
    private var lastLocation: Location? = null

    /**
     * Elapsed realtime of the last location; 0 before the first one.
     */
    @Volatile
    var lastUpdateElapsed: Long = 0L
        private set

    /**
     * The last location while it is younger than the configured position lifetime, else null.
     */
    val freshValue: Location?
        get() = lastLocation?.takeIf {
            // Uses elapsedRealtime, which does not jump when the wall clock changes. For example,
            // with a lifetime of 30000 and a fix stamped at 100000, the fix is returned until
            // elapsedRealtime passes 130000.
            SystemClock.elapsedRealtime() - lastUpdateElapsed <= PreferencesManager.Common.PositionService.positionLifetime
        }

    /**
     * One listener instance serves every provider, so the single removeUpdates in onInactive
     * unregisters all of them.
     */
    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) = onNewLocation(location)

        override fun onProviderEnabled(provider: String) = GpsLiveData.update()

        override fun onProviderDisabled(provider: String) = GpsLiveData.update()

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
    }

    private val locationManager: LocationManager?
        get() = app.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    /**
     * Safe from any thread: on the main thread the value is set at once, elsewhere it is posted.
     */
    fun onNewLocation(location: Location) {
        lastLocation = location
        lastUpdateElapsed = SystemClock.elapsedRealtime()
        // postValue coalesces: if several posts arrive before the main thread runs, observers get
        // only the last location.
        if (Looper.myLooper() == Looper.getMainLooper()) value = location else postValue(location)
        GpsLiveData.update()
    }

    @SuppressLint("MissingPermission")
    override fun onActive() {
        val manager = locationManager ?: return
        val settings = PreferencesManager.Common.PositionService
        // gpsMinTime is taken as seconds and requestLocationUpdates wants milliseconds, so 5
        // becomes 5000.
        val minTime = settings.gpsMinTime * 1000L
        val minDistance = settings.gpsMinDistance.toFloat()
        val providers = mutableListOf(LocationManager.GPS_PROVIDER)
        if (settings.isMobileLocationProviderUsed) providers.add(LocationManager.NETWORK_PROVIDER)
        // Providers the device lacks are skipped, since requesting updates from a provider that
        // does not exist throws IllegalArgumentException.
        providers.filter { it in manager.allProviders }.forEach { provider ->
            try {
                // Callbacks arrive on the main looper, so onNewLocation sets value directly rather
                // than posting it.
                manager.requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper())
            } catch (e: SecurityException) {
                Logger.w("No location permission for $provider")
            }
        }
    }

    override fun onInactive() {
        locationManager?.removeUpdates(listener)
    }
}
