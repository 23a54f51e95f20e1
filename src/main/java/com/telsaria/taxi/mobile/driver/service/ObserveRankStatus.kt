/*
 * Feeds driver updates into RankStatusCollector, skipping updates where neither status nor rank
 * changed since the previous one.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.repository.driverRepository
import kotlinx.coroutines.flow.distinctUntilChangedBy

internal suspend fun MainForegroundService.observeRankStatus() {
    driverRepository.observeDriver()
        .distinctUntilChangedBy { it.status to it.rank }
        .collect(RankStatusCollector(this))
}
