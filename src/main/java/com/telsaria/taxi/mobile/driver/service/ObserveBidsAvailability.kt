/*
 * Starts or stops the bids polling loop whenever the driver's bids availability flag changes,
 * keeping the current job in the service's bidsCountJob field.
 */
package com.telsaria.taxi.mobile.driver.service

import androidx.lifecycle.lifecycleScope
import com.telsaria.taxi.mobile.driver.repository.bidRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Polls the bids count while bids are available to the driver; disables bids otherwise.
internal suspend fun MainForegroundService.observeBidsAvailability() {
    // The first value always passes, and later driver updates that leave the flag unchanged are
    // dropped, so unrelated driver changes never restart polling.
    driverRepository.observeDriver()
        .distinctUntilChangedBy { it.isBidsAvailable() }
        .map { it.isBidsAvailable() }
        .collect { enabled ->
            bidsCountJob?.cancel()
            // The old job is cancelled before any new one is started, so this collector keeps at
            // most one poll loop running.
            if (enabled) {
                bidsCountJob = lifecycleScope.launch {
                    // The loop ends when either the job or the lifecycleScope is cancelled.
                    while (isActive) {
                        bidRepository.updateBidsCount()
                        delay(bidRepository.defaultDelay)
                    }
                }
            } else {
                bidsCountJob = null
                bidRepository.disableBidsFunction()
            }
        }
}
