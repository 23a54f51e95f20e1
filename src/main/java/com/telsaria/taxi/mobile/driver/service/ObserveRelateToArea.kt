/*
 * Keeps RelateToAreaService following the current job: restarted for each new job id, stopped when
 * the job disappears.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.core.utils.collectOldNew
import com.telsaria.taxi.mobile.driver.repository.bookingRepository

internal suspend fun observeRelateToArea() {
    bookingRepository.observeCurrentJob().collectOldNew { oldJob, newJob ->
        when {
            // A first job or a different id restarts the service with the new id; same-id updates
            // do nothing.
            oldJob == null && newJob != null ||
                    (oldJob != null && newJob != null && oldJob.id != newJob.id) -> {
                RelateToAreaService.stop()
                RelateToAreaService.start(bookingId = newJob.id)
            }
            oldJob != null && newJob == null -> {
                RelateToAreaService.stop()
            }
            else -> {
            }
        }
    }
}
