/*
 * Starts or stops the service's taximeter scheduler as the current booking changes.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import kotlinx.coroutines.flow.FlowCollector

internal class TaximeterBookingCollector(
    private val service: MainForegroundService
) : FlowCollector<Booking?> {

    override suspend fun emit(value: Booking?) {
        when {
            value?.isVirtualTaximeterEnable().isTrue() -> {
                // The scheduler is started with this booking's id.
                service.startTaximeterScheduler(bookingId = value!!.id)
            }

            else -> {
                Logger.v("Stop taximeter scheduler")
                // Covers a null booking or a disabled taximeter; nulling the field after cancel
                // leaves no stale job reference.
                service.taximeterJob?.cancel()
                service.taximeterJob = null
            }
        }
    }
}
