/*
 * Holds the scheduled-job search criteria and is Serializable so it can travel in a fragment
 * result Bundle. By default it covers the current date, hours 6 to 12 and only the central pickup
 * area. The two derived dates each apply one hour to the stored day.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled

import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.PickupAreaType
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsSearchFilter
import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class ComcabScheduledJobsSearchFilter(
    var date: Date = TimeProvider.date,
    var startPeriod: Int = 6,
    var endPeriod: Int = 12,
    var pickupAreaTypes: List<PickupAreaType> = mutableListOf(PickupAreaType.CENTRAL)
) : ScheduledJobsSearchFilter, Serializable {

    /**
     * Returns the stored day at startPeriod:00:00. Milliseconds carry over from date.
     */
    val startPeriodDate: Date
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar[Calendar.HOUR_OF_DAY] = startPeriod
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0

            return calendar.time
        }

    /**
     * The hour is set to startPeriod and then overwritten with endPeriod. So with endPeriod 12 the
     * result is noon on the stored day.
     */
    val endPeriodDate: Date
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar[Calendar.HOUR_OF_DAY] = startPeriod
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.HOUR_OF_DAY] = endPeriod

            return calendar.time
        }

}
