/*
 * Polls a booking's taximeter until the coroutine scope is cancelled. Each cycle waits one polling
 * interval, reloads the stored job, and requests a new taximeter only when the stored one is older
 * than that interval. The interval is read from remote preferences again before every wait.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.stateRepository
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.taximeterScheduler(bookingId: UUID) {
    if (!isActive) return

    var pollingRateMillis = PreferencesManager.Common.Remote.Schedulers.taximeterPollingRateSeconds * 1000L
    delay(pollingRateMillis)

    var bookingDto = bookingRepository.getJob(bookingId)

    while (true) {

        // Request the taximeter only when the stored one is older than one polling interval
        if ((bookingDto?.taximeter?.lastUpdateDate?.time ?: 0L) + pollingRateMillis <
            TimeProvider.timeMillis
        ) {
            // If the job, its taximeter or its update date is null, the time counts as 0, so a
            // request is made.
            stateRepository.getTaximeter(bookingId)
        }

        if (!isActive) return

        pollingRateMillis = PreferencesManager.Common.Remote.Schedulers.taximeterPollingRateSeconds * 1000L
        delay(pollingRateMillis)

        bookingDto = bookingRepository.getJob(bookingId)
    }
}
