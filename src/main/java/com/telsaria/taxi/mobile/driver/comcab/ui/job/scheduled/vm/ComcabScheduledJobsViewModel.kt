/*
 * Builds the scheduled-jobs search filter from saved preferences and publishes it through
 * filterStateFlow. setDefaultFilter moves a saved date that is already past to today and may shift
 * the hour window for today. updateFilter writes all four fields back to preferences before
 * emitting, so the next default load starts from them.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.vm

import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.ComcabScheduledJobsSearchFilter
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.utils.isBeforeDay
import com.telsaria.taxi.mobile.driver.core.utils.isSameDay
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm.ScheduledJobsViewModel
import java.util.Calendar

class ComcabScheduledJobsViewModel : ScheduledJobsViewModel() {

    override suspend fun setDefaultFilter() {
        val savedFilter = ComcabPreferencesManager.ScheduledJobsSearchFilter

        var date = savedFilter.date

        // A saved day earlier than today becomes the current date, so the same-day window check
        // below then applies to it.
        if (date.isBeforeDay(TimeProvider.date)) date = TimeProvider.date

        var start = savedFilter.startPeriod
        var end = savedFilter.endPeriod


        if (date.isSameDay(TimeProvider.date)) {
            val cal = Calendar.getInstance()
            cal.time = TimeProvider.date
            val currentHour = cal.get(Calendar.HOUR_OF_DAY)
            // a saved start already in the past moves to the current hour, with a window of up to 6 hours
            if (start < currentHour) {
                // Example: at hour 20, 20 + 6 = 26 exceeds 24, so the window is 20 to 24; at hour
                // 9 it is 9 to 15. The saved end is dropped even if it was later.
                val endPeriod = if (currentHour.plus(6) > 24) 24 else currentHour.plus(6)
                start = currentHour
                end = endPeriod

            }
        }

        filterStateFlow.emit(ComcabScheduledJobsSearchFilter(date, start, end, savedFilter.pickupAreaTypes))
    }

    fun updateFilter(searchFilter: ComcabScheduledJobsSearchFilter) {
        ComcabPreferencesManager.ScheduledJobsSearchFilter.apply {
            date = searchFilter.date
            pickupAreaTypes = searchFilter.pickupAreaTypes
            startPeriod = searchFilter.startPeriod
            endPeriod = searchFilter.endPeriod
        }

        // Emitting suspends, so it runs in a launched coroutine, while the preferences above are
        // already written synchronously.
        launch {
            filterStateFlow.emit(searchFilter)
        }

    }
}
