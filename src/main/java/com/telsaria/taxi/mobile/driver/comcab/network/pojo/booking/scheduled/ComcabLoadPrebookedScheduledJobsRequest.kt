/*
 * Carries the same date range and pickup area list as the count request, but extends the shared
 * request for loading available scheduled jobs.
 */
package com.telsaria.taxi.mobile.driver.comcab.network.pojo.booking.scheduled

import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.PickupAreaType
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsRequest
import java.util.Date

data class ComcabLoadPrebookedScheduledJobsRequest(
        val periodStart: Date,
        val periodEnd: Date,
        val pickupAreas: List<PickupAreaType>
) : LoadAvailableScheduledJobsRequest()
