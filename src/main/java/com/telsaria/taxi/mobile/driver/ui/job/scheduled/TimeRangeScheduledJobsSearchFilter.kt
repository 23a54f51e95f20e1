/*
 * Holds a time period as a scheduled jobs filter, and get casts any filter to this kind.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled

class TimeRangeScheduledJobsSearchFilter(
    val timePeriod: Int
) : ScheduledJobsSearchFilter

fun ScheduledJobsSearchFilter.get() = this as TimeRangeScheduledJobsSearchFilter
