/*
 * Pairs an optional time period with mutable limit and skip values, both starting at zero.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled

open class LoadAvailableScheduledJobsRequest (
        val timePeriod: Int? = null
) {
    var limit: Int = 0

    var skip: Int = 0
}
