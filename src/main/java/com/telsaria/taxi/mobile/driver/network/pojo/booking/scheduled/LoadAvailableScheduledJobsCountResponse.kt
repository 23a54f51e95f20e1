/*
 * Wraps a single non-null integer count of available scheduled jobs.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled

data class LoadAvailableScheduledJobsCountResponse (
        val count: Int
)
