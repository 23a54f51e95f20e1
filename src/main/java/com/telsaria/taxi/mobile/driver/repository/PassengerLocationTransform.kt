/*
 * Has the shape of a Flow.transform block: each incoming booking is turned into either the
 * repository's passenger-location stream or a single null, and every value of that stream reaches
 * the collector.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Booking
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class PassengerLocationTransform(private val repository: StateRepository) : suspend (
    FlowCollector<Any?>,
    Booking?
) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, it: Booking?) {
        val innerFlow = if (it?.isPassengerLocationAvailable().isTrue()) repository.passengerLocationFlow else flowOf(null)
        // emitAll suspends until the inner flow completes, so later bookings wait while a
        // long-lived location stream is still running.
        collector.emitAll(innerFlow)
    }
}
