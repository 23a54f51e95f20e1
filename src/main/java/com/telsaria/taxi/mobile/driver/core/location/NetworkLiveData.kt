/*
 * Publishes one connection state built from two sources: whether the device has a connected
 * network, and how long the server has been failing as reported through
 * setServerConnectionAvailable. Every source calls update, which derives the state and publishes
 * only when it changes. While observed, a network callback reacts to network changes. A
 * main-thread runnable also re-runs update every five seconds, so UNAVAILABLE turns into
 * UNAVAILABLE_LONG_TIME without any new report.
 */
package com.telsaria.taxi.mobile.driver.core.location

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.utils.isNetworkAvailable

/**
 * Connection state: OFF without a connected network, ON while the server answers, UNAVAILABLE
 * once it stops answering and UNAVAILABLE_LONG_TIME after [LONG_TIME_MS] of failures. The server
 * side is reported by setServerConnectionAvailable; the network side comes from
 * ConnectivityManager callbacks while observed.
 */
object NetworkLiveData : LiveData<SensorState>(SensorState.ON) {

    private const val LONG_TIME_MS = 60_000L
    private const val CHECK_INTERVAL_MS = 5_000L

    /**
     * Elapsed realtime of the first failed request in the current run of failures; 0 while the
     * server answers.
     */
    @Volatile
    private var serverUnavailableSince = 0L

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main-thread handler and reposts itself after each run; only the removeCallbacks
     * in onInactive stops the loop.
     */
    private val check = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update()

        override fun onLost(network: Network) = update()
    }

    private val connectivityManager: ConnectivityManager?
        get() = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    fun setServerConnectionAvailable(available: Boolean) {
        // Only the first failure of a run sets the timestamp and later failures keep it, so the
        // elapsed time covers the whole outage. A success resets it to 0.
        serverUnavailableSince = when {
            available -> 0L
            serverUnavailableSince == 0L -> SystemClock.elapsedRealtime()
            else -> serverUnavailableSince
        }
        update()
    }

    private fun update() {
        // Read once, so the checks below see one value even if another thread reports in the
        // meantime.
        val since = serverUnavailableSince
        val state = when {
            // A missing network outranks the server state: the result is OFF even during a long
            // server outage.
            !isNetworkAvailable() -> SensorState.OFF
            since == 0L -> SensorState.ON
            // For example, a first failure at 10000 ms elapsed gives UNAVAILABLE until 70000 ms,
            // then UNAVAILABLE_LONG_TIME.
            SystemClock.elapsedRealtime() - since >= LONG_TIME_MS -> SensorState.UNAVAILABLE_LONG_TIME
            else -> SensorState.UNAVAILABLE
        }
        // Skipping an equal state keeps observers from being notified when nothing changed.
        if (state == value) return
        if (Looper.myLooper() == Looper.getMainLooper()) value = state else postValue(state)
    }

    override fun onActive() {
        connectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        // Runs update at once on activation, so a new observer sees the current state without
        // waiting five seconds.
        handler.post(check)
    }

    override fun onInactive() {
        connectivityManager?.unregisterNetworkCallback(networkCallback)
        handler.removeCallbacks(check)
    }
}
