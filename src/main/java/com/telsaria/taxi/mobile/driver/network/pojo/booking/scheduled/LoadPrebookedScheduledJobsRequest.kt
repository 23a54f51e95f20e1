/*
 * Carries a nullable time period which, unlike the available-jobs requests, has no default.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled

data class LoadPrebookedScheduledJobsRequest (
        val timePeriod: Int?
)
