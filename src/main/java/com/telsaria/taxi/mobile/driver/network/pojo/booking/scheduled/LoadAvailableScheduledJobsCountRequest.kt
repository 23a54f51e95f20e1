/*
 * Holds an optional time period that defaults to null when omitted.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled

open class LoadAvailableScheduledJobsCountRequest (
        val timePeriod: Int? = null
)
