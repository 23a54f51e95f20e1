/*
 * Comcab request for counting available scheduled jobs within a date range and list of pickup
 * areas, extending the shared count request type.
 */
package com.telsaria.taxi.mobile.driver.comcab.network.pojo.booking.scheduled

import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.PickupAreaType
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsCountRequest
import java.util.Date

data class ComcabLoadAvailableScheduledJobsCountRequest(
        val periodStart: Date,
        val periodEnd: Date,
        val pickupAreas: List<PickupAreaType>
) : LoadAvailableScheduledJobsCountRequest()
