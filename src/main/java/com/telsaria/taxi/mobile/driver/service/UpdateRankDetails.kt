/*
 * Refreshes a rank's details from the current location in a loop until the scope is cancelled.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.repository.rankRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Periodically refreshes the rank details with the current location
 * while the scope is active.
 */
suspend fun CoroutineScope.loadRankDetails(rank: Rank) {
    while (true) {
        if (!isActive) return

        // When no fresh location exists, the update is sent with a null position.
        rankRepository.updateRank(rank.id, LocationLiveData.freshValue?.asLatLng())

        // The interval is read again each cycle, so a changed remote setting applies from the next
        // wait.
        delay(PreferencesManager.Common.Remote.Schedulers.rankPollingRateSeconds * 1000L)
    }
}
