/*
 * Reacts to driver status: while on a rank it refreshes rank details, otherwise it cancels the
 * running rank-details job.
 */
package com.telsaria.taxi.mobile.driver.service

import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import kotlinx.coroutines.flow.FlowCollector

internal class RankStatusCollector(
    private val service: MainForegroundService
) : FlowCollector<Driver> {

    override suspend fun emit(value: Driver) {
        when (value.status) {
            // RANK with a null rank does nothing, leaving any existing job running.
            DriverStatus.RANK -> value.rank?.let { rank ->
                service.updateRankDetails(rank)
            }
            else -> {
                service.updateRankDetailsJob?.cancel()
            }
        }
    }
}
