/*
 * Waits for the first driver location, then polls the passenger location for the current job while
 * both the stored flag and the job allow it. Each driver settings update restarts job observation,
 * and each new job value cancels the running poll loop. Every pass waits out what remains of the
 * polling rate, then fetches; afterwards the stored location is cleared.
 */
package com.telsaria.taxi.mobile.driver.service

import androidx.lifecycle.asFlow
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.stateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive

/**
 * Periodically fetches passenger location while it is available for the current job,
 * then clears passenger location.
 */
internal suspend fun CoroutineScope.collectPassengerLocation() {
    // wait until the first driver location is available
    LocationLiveData.asFlow().first()

    driverRepository.observeDriverSettings()
        .transformLatest { settings ->
            emitAll(bookingRepository.observeCurrentJob())
        }
        .collectLatest { currentJob ->
            while (
                PreferencesManager.Common.PassengerLocation.available &&
                currentJob?.isPassengerLocationAvailable().isTrue()
            ) {
                val passengerFallbackPollingRateMillis =
                    PreferencesManager.Common.Remote.Schedulers.passengerLocationPollingRate * 1000L
                val passengerLocationAgeMillis =
                    TimeProvider.timeMillis - PreferencesManager.Common.PassengerLocation.lastUpdateTime
                // Waits only for the part of the polling rate not yet used up. With a 10 s rate
                // (10000 ms) and a location 3000 ms old, the timeout is 7000 ms; at 15000 ms old
                // the age is capped to 10000, giving 0 and no delay.
                val passengerLocationTimeoutMillis =
                    passengerFallbackPollingRateMillis - passengerLocationAgeMillis
                        .coerceAtMost(passengerFallbackPollingRateMillis)

                if (passengerLocationTimeoutMillis > 0)
                    delay(passengerLocationTimeoutMillis)
                if (!isActive) break

                stateRepository.fetchPassengerLocation(currentJob!!)
            }

            // Runs once the flag or job stops allowing polling, or after the break, so no stale
            // passenger location stays stored.
            stateRepository.clearPassengerLocation()
        }
}
