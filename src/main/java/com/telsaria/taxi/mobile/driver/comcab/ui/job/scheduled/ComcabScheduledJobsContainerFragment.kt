/*
 * Adapts the scheduled jobs screen to a filter made of a day, an hour range and pickup areas. When
 * the filter dialog opens, it is seeded with the view model's current filter and a request key.
 * When the dialog posts a result under that key with RESULT_OK, the listener registered in
 * onCreate reads the filter from the bundle and passes it to the view model. updateFilterTextView
 * renders the filter as one summary line. The view model must be a ComcabScheduledJobsViewModel,
 * because it is cast without a check.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.vm.ComcabScheduledJobsViewModel
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsContainerFragment
import com.telsaria.taxi.mobile.driver.ui.job.scheduled.ScheduledJobsSearchFilter
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ComcabScheduledJobsContainerFragment : ScheduledJobsContainerFragment() {

    /**
     * Shows only the hour and AM/PM marker, so hour 14 formats as "2 PM" in an English locale.
     */
    private val timeRangeDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("h a", Locale.getDefault())
    }

    /**
     * Built lazily because getString needs the fragment attached to a context.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            getString(R.string.scheduledJobsSearchFilterDialog_dateFormat),
            Locale.getDefault()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the listener exists before the dialog can deliver a result.
        // Results with any code other than RESULT_OK leave the filter unchanged.
        setFragmentResultListener(SEARCH_FILTER_REQUEST_KEY) { _, bundle ->
            val result = bundle.getInt("REQUEST_RESULT")
            if (result == Activity.RESULT_OK) {
                val filterViewModel = viewModel as ComcabScheduledJobsViewModel
                val filter: ComcabScheduledJobsSearchFilter =
                    bundle.getSerializable("ARG_FILTER") as ComcabScheduledJobsSearchFilter
                filterViewModel.updateFilter(filter)
            }
        }
    }

    /**
     * The filter argument is ignored. The dialog always starts from the view model's filter
     * instead.
     */
    override fun showFilterDialog(filter: ScheduledJobsSearchFilter) {
        showDialogFragment(
            this,
            ScheduledJobsSearchFilterDialog.create(
                (viewModel as ComcabScheduledJobsViewModel).getFilter().get(),
                SEARCH_FILTER_REQUEST_KEY
            )
        )
    }

    override fun updateFilterTextView(filter: ScheduledJobsSearchFilter) {
        val comcabFilter = filter.get()
        with(comcabFilter) {
            Logger.v("Filter update: date = $date, pickupArea = $pickupAreaTypes, startPeriod = $startPeriod, endPeriod = $endPeriod")
            // Reuses one calendar for both ends of the range, so only the hour differs between
            // them. For example, the defaults 6 and 12 give "6 AM" and "12 PM".
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, comcabFilter.startPeriod)
            val startPeriod = timeRangeDateFormat.format(calendar.time)
            calendar.set(Calendar.HOUR_OF_DAY, comcabFilter.endPeriod)
            val endPeriod = timeRangeDateFormat.format(calendar.time)
            // An empty area list also shows the all-areas text, so no selection reads the same as
            // every area selected.
            binding.timeRangeTextView.text =
                getString(
                    R.string.comcabScheduledJobsFragment_filterValueFormat,
                    dateFormat.format(comcabFilter.date),
                    getString(
                        R.string.comcabScheduledJobsFragment_timeRangeFormat,
                        startPeriod,
                        endPeriod
                    ),
                    // nine selected areas means every pickup area is selected
                    if (comcabFilter.pickupAreaTypes.size == 9 || comcabFilter.pickupAreaTypes.isEmpty())
                        getString(R.string.comcabScheduledJobsFragment_allPickupArea)
                    else
                        comcabFilter.pickupAreaTypes.joinToString { it.id }
                )
        }
    }

    companion object {
        /**
         * Must be the same key for dialog creation and the result listener, or results are never
         * received.
         */
        private const val SEARCH_FILTER_REQUEST_KEY = "SEARCH_FILTER_REQUEST_KEY"
    }
}
