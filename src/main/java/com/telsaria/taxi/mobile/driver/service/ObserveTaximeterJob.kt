/*
 * Passes current-job changes to TaximeterBookingCollector, but only when the taximeter flag or job
 * id changes.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import kotlinx.coroutines.flow.distinctUntilChangedBy

internal suspend fun MainForegroundService.observeTaximeterJob() {
    // The key for an enabled job with id 7 is "true7".
    bookingRepository.observeCurrentJob()
        .distinctUntilChangedBy { "${it?.isVirtualTaximeterEnable()}${it?.id}" }
        .collect(TaximeterBookingCollector(this))
}
