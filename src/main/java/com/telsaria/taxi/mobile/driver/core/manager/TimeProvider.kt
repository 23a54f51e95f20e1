/*
 * Keeps a single offset between the device's elapsed-realtime clock and backend time, so synced
 * time keeps advancing correctly even if the wall clock is changed. Conversions to and from
 * wall-clock values go through the boot time, computed as currentTimeMillis minus elapsedRealtime.
 * It also pins the default time zone to the one set at sync.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.log.Logger

import java.util.Date
import java.util.TimeZone

import kotlin.math.roundToLong
import kotlin.properties.Delegates

/**
 * Provides the time synced with the backend.
 *
 * Time values sent to the backend and time calculations against backend values must use [timeMillis]
 * ([fromSystemTime] first if needed).
 *
 * [isSynced] is `true` once [sync] has set a non-zero delta.
 */
object TimeProvider {
    /**
     * Registered when the object is first used. When the system time zone changes, it reapplies
     * the synced zone, and it does nothing before any sync.
     */
    private val timeZoneChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            timeZone?.let { timeZone ->
                Logger.i("system time zone has been changed. updating back to '${timeZone.displayName}'")
                TimeProvider.timeZone = timeZone
            }
        }
    }

    var timeZone: TimeZone? = null
        private set(value) {
            field = value
            TimeZone.setDefault(value)
        }

    init {
        App.instance.registerReceiver(
            timeZoneChangeReceiver,
            IntentFilter().apply { addAction(Intent.ACTION_TIMEZONE_CHANGED) }
        )
    }

    private var uptimeToSyncTimeDelta: Long by Delegates.observable(0L) { _, _, uptimeToSyncTimeDelta ->
        if (uptimeToSyncTimeDelta == 0L) {
            Logger.e("!!!uptimeToSyncTimeDelta becomes 0!!!")
        }
    }

    fun fromSystemTime(date: Date): Date = Date(fromSystemTimeMillis(date.time))
    fun fromSystemTime(time: Long): Date = Date(fromSystemTimeMillis(time))
    fun fromSystemTimeMillis(
        time: Long
    ): Long {
        // Wall-clock time minus boot time gives elapsed realtime, and adding the delta turns that
        // into backend time.
        val systemBootMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        return uptimeToSyncTimeDelta - systemBootMillis + time
    }

    fun fromSystemElapsedRealTimeMillis(time: Long): Long =
        time + uptimeToSyncTimeDelta

    fun fromSystemElapsedRealTimeNanosMillis(timeNanos: Long): Long =
        fromSystemElapsedRealTimeMillis((timeNanos / 1e6).roundToLong())

    fun fromSystemElapsedRealTimeNanos(timeNanos: Long): Date =
        Date(fromSystemElapsedRealTimeNanosMillis(timeNanos))

    val date get() = Date(timeMillis)
    /**
     * Before sync the delta is 0, so plain wall-clock time is returned.
     */
    val timeMillis get() = if (uptimeToSyncTimeDelta == 0L) System.currentTimeMillis() else SystemClock.elapsedRealtime() + uptimeToSyncTimeDelta

    fun toSystemTime(remoteDate: Date): Date = Date(toSystemTimeMillis(remoteDate.time))
    fun toSystemTime(remoteTime: Long): Date = Date(toSystemTimeMillis(remoteTime))
    fun toSystemTimeMillis(remoteTime: Long) =
        System.currentTimeMillis() - SystemClock.elapsedRealtime() - uptimeToSyncTimeDelta + remoteTime

    val isSynced get() = uptimeToSyncTimeDelta != 0L
    fun sync(time: Long, timeZoneId: String? = null) {
        Logger.i("time before sync $date")
        // Example: backend time 1000000 with elapsedRealtime 400000 gives a delta of 600000; after
        // another 10000 ms of uptime, timeMillis returns 1010000.
        uptimeToSyncTimeDelta = time - SystemClock.elapsedRealtime()
        timeZone = timeZoneId?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        Logger.i("time after sync $date, uptimeToSyncTimeDelta = $uptimeToSyncTimeDelta")
    }
}
