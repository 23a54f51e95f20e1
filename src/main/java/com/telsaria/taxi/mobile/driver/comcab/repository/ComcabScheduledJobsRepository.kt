/*
 * Maps a scheduled-jobs search filter onto Comcab request types. The available-jobs and
 * available-count requests take the filter's period start, period end and pickup area types, while
 * the prebooked request ignores the filter.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.comcab.network.pojo.booking.scheduled.ComcabLoadAvailableScheduledJobsCountRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.booking.scheduled.ComcabLoadPrebookedScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.get
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadPrebookedScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.repository.ScheduledJobsRepository
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsSearchFilter

class ComcabScheduledJobsRepository : ScheduledJobsRepository() {
    /**
     * The result is a ComcabLoadPrebookedScheduledJobsRequest typed as the available-jobs request.
     */
    override fun createLoadAvailableScheduledJobsRequest(
        filter: ScheduledJobsSearchFilter
    ): LoadAvailableScheduledJobsRequest = ComcabLoadPrebookedScheduledJobsRequest(
        filter.get().startPeriodDate,
        filter.get().endPeriodDate,
        filter.get().pickupAreaTypes
    )

    /**
     * The filter is unused here, and the request always carries null.
     */
    override fun createLoadPrebookedScheduledJobsRequest(
        filter: ScheduledJobsSearchFilter
    ): LoadPrebookedScheduledJobsRequest = LoadPrebookedScheduledJobsRequest(null)

    override suspend fun loadScheduledJobsAvailableCount(filter: ScheduledJobsSearchFilter): ScreenState {
        // The same three filter fields as the available-jobs request are used, so the count and
        // the list cover one period and one area set.
        val response = api.SCHEDULED_JOBS.getAvailableScheduledJobsCount(
            ComcabLoadAvailableScheduledJobsCountRequest(
                periodStart = filter.get().startPeriodDate,
                periodEnd = filter.get().endPeriodDate,
                pickupAreas = filter.get().pickupAreaTypes
            )
        )
        // The lambda maps the parsed body's data.count into ScreenState.Success, and any other
        // outcome is left to parseResponse.
        return parseResponse(response) {
            ScreenState.Success(it.data.count)
        }
    }
}
