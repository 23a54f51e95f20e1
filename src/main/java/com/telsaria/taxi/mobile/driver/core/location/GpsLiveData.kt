package com.telsaria.taxi.mobile.driver.core.location

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.isGpsProviderEnabled
import java.util.concurrent.TimeUnit

/**
 * GPS state: OFF while the GPS provider is disabled, ON while locations keep coming, UNAVAILABLE
 * when none came for [UNAVAILABLE_AFTER_MS] and UNAVAILABLE_LONG_TIME after the configured issue
 * timeout. Only changes are emitted; while observed the state is rechecked every few seconds.
 */
object GpsLiveData : LiveData<SensorState>(SensorState.UNAVAILABLE) {

    private const val UNAVAILABLE_AFTER_MS = 30_000L
    private const val CHECK_INTERVAL_MS = 5_000L

    private val handler = Handler(Looper.getMainLooper())

    private val check = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    fun update() {
        val state = currentState()
        if (state == value) return
        if (Looper.myLooper() == Looper.getMainLooper()) value = state else postValue(state)
    }

    private fun currentState(): SensorState {
        if (!isGpsProviderEnabled()) return SensorState.OFF
        val lastUpdate = LocationLiveData.lastUpdateElapsed
        val age = SystemClock.elapsedRealtime() - lastUpdate
        val longTime = TimeUnit.MINUTES.toMillis(PreferencesManager.Common.PositionService.raiseGpsIssueTimeout.toLong())
        return when {
            lastUpdate != 0L && age <= UNAVAILABLE_AFTER_MS -> SensorState.ON
            lastUpdate != 0L && age > longTime -> SensorState.UNAVAILABLE_LONG_TIME
            else -> SensorState.UNAVAILABLE
        }
    }

    override fun onActive() {
        handler.post(check)
    }

    override fun onInactive() {
        handler.removeCallbacks(check)
    }
}
