package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.repository.locationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.collectLocation() {
    if (!isActive) return // skip the initial send when the coroutine is no longer active

    // initial send
    locationRepository.sendLocationsToServer()

    // periodic send
    while (true) {
        // Read on every pass so a changed remote rate applies from the next cycle; 30 seconds
        // gives a 30000 ms delay.
        val delayMillis = PreferencesManager.Common.Remote.Schedulers.locationPollingRateSeconds * 1000L
        delay(delayMillis)
        // The delay may finish after cancellation was requested, so activity is checked again
        // before sending.
        if (!isActive) return
        locationRepository.sendLocationsToServer()
    }
}
