/*
 * Casts a generic filter to the Comcab filter, throwing ClassCastException for any other type.
 */
@file:JvmName("ComcabScheduledJobsSearchFilterKt")

package com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled

import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsSearchFilter

fun ScheduledJobsSearchFilter.get(): ComcabScheduledJobsSearchFilter {
    return this as ComcabScheduledJobsSearchFilter
}
