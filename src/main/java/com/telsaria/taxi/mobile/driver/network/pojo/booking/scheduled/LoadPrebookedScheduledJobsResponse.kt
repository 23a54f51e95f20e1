/*
 * Wraps a list of ScheduledJob entries with no skip field, unlike the available-jobs response.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled

import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob

data class LoadPrebookedScheduledJobsResponse (
        val jobs: List<ScheduledJob>
)
