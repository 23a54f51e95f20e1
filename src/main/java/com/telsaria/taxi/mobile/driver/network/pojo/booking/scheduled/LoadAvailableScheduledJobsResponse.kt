/*
 * Holds a list of ScheduledJob entries with a nullable skip value kept alongside it.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled

import com.telsaria.taxi.mobile.driver.db.data.ScheduledJob

data class LoadAvailableScheduledJobsResponse (
        val skip: Int?,

        val jobs: List<ScheduledJob>
)
