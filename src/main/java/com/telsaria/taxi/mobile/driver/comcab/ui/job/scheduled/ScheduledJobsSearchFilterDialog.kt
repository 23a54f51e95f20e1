/*
 * Shows a filter dialog where the pickup day, pickup area types and an hour range are chosen for
 * scheduled jobs. The filter comes from the fragment arguments, and every picker or grid change
 * writes straight into that one lazily read instance. On the positive button, the instance is sent
 * back as a fragment result under the caller's request key. The binding must be assigned in
 * onContentViewInflated before onViewCreated fills the pickers, because each update method reads
 * it.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.PickupAreaType
import com.telsaria.taxi.mobile.driver.comcab.ui.job.scheduled.adapter.PickupAreaAdapter
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutDialogScheduledJobsSearchFilterBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ScheduledJobsSearchFilterDialog : ConfirmDialog() {

    private lateinit var binding: LayoutDialogScheduledJobsSearchFilterBinding

    override var isCancellable: Boolean = true

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_scheduled_jobs_search_filter

    /**
     * The result bundle is the arguments bundle itself with two entries added, so the receiver
     * also finds REQUEST_KEY in it. If no request key was supplied, nothing is sent, but the
     * dialog still closes.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            Logger.i("Click positive button")
            arguments?.getString(REQUEST_KEY)?.let { requestKey ->
                setFragmentResult(
                    requestKey,
                    (arguments ?: Bundle()).apply {
                        putInt("REQUEST_RESULT", AlertDialog.BUTTON_POSITIVE)
                        // The filter here is the edited instance, so it carries every change made
                        // in the pickers.
                        putSerializable(ARG_FILTER, filter)
                    }
                )
            }
            dismiss()
        }

    override fun onContentViewInflated(contentView: View) {
        var cachedBinding: ViewBinding? = null
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cachedBinding = null
                viewLifecycleOwner.lifecycle.removeObserver(this)
            }
        })
        // Binds the inflated content view to the generated binding type, which the update methods
        // then use.
        binding = (cachedBinding
            ?: FragmentViewBinder(LayoutDialogScheduledJobsSearchFilterBinding::class.java).bind(
                this, contentView
            ).also { cachedBinding = it }) as LayoutDialogScheduledJobsSearchFilterBinding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each update method sets its pickers' values before returning, and that assignment does
        // not call their change listeners, so the filter is not rewritten during setup.
        updatePickupDateView(filter.date)
        updatePickupAreaView(filter.pickupAreaTypes)
        updateTimeRangeView(filter.startPeriod, filter.endPeriod)
    }

    /**
     * Index i becomes the hour i in "h a" form, for example 0 gives "12 AM" and 13 gives "1 PM".
     * Index 24 rolls the lenient Calendar to midnight of the next day, so it also shows "12 AM".
     */
    private fun createTimeRangeDisplayedValues(size: Int): Array<String> {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("h a", Locale.getDefault())

        return Array(size) {
            calendar[Calendar.HOUR_OF_DAY] = it
            dateFormat.format(calendar.time)
        }
    }

    /**
     * ARG_FILTER must be present: a missing value is cast from null to a non-null type and throws.
     */
    private val filter: ComcabScheduledJobsSearchFilter by lazy {
        arguments?.getSerializable(ARG_FILTER) as ComcabScheduledJobsSearchFilter
    }

    private fun getCurrentValueForDatePicker(
        currentDate: Date,
        values: Array<String>,
        simpleDateFormat: SimpleDateFormat
    ): Int {
        // Matches by formatted text, so today's date finds no entry, because index 0 holds the
        // "today" label, and it falls back to 0. Dates beyond the listed days also fall back to
        // today.
        val index = values.indexOf(simpleDateFormat.format(currentDate))
        return if (index == -1) {
            0
        } else {
            index
        }
    }

    private fun createDateDisplayedValues(
        size: Int,
        simpleDateFormat: SimpleDateFormat,
    ): Array<String> {
        val calendar = Calendar.getInstance()

        // Gives size + 1 entries: the label for today, then tomorrow through today + size days.
        return buildList {
            add(getString(R.string.scheduledJobsSearchFilterDialog_today))
            repeat(size) {
                calendar.add(Calendar.DATE, 1)
                add(simpleDateFormat.format(calendar.time))
            }
        }.toTypedArray()
    }

    private fun getPickerDate(): Date {
        val calendar = Calendar.getInstance()
        // The picker value is a day offset from now, so the date keeps the current time of day.
        calendar.add(Calendar.DATE, binding.pickupDatePicker.value)
        return calendar.time
    }

    private fun updatePickupDateView(filterDate: Date) {
        val dateFormat = SimpleDateFormat(
            getString(R.string.scheduledJobsSearchFilterDialog_dateFormat),
            Locale.getDefault()
        )
        binding.pickupDatePicker.apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            // With maxValue 5, six entries are built, matching the 0..5 range that NumberPicker
            // requires displayedValues to cover.
            maxValue = 5
            wrapSelectorWheel = false
            displayedValues = createDateDisplayedValues(maxValue, dateFormat)
            setOnValueChangedListener { _, _, _ ->
                filter.date = getPickerDate()
            }
            value = getCurrentValueForDatePicker(filterDate, displayedValues, dateFormat)
        }
    }

    private fun updateTimeRangeView(startPeriod: Int, endPeriod: Int) {
        // The outline shadow colour setters exist only from API 28.
        if (is28Api) {
            // окрашиваем тень контейнера виджетов времени в основной цвет
            val colorPrimary = ContextCompat.getColor(requireContext(), R.color.primary_color)
            binding.pickersContainer.outlineAmbientShadowColor = colorPrimary
            binding.pickersContainer.outlineSpotShadowColor = colorPrimary
        }

        binding.startRangePicker.apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            // Start hours run 0..23 and end hours run 0..24, so an end of 24 stands for midnight
            // closing the day.
            maxValue = 23
            wrapSelectorWheel = false
            displayedValues = createTimeRangeDisplayedValues(24)
            setOnValueChangedListener { _, _, newRange ->
                filter.startPeriod = newRange
                // Keeps end after start: moving start to 23 with end 20 pushes end to 24, which is
                // still inside the end picker's range.
                if (filter.startPeriod >= filter.endPeriod) {
                    filter.endPeriod = filter.startPeriod + 1
                    // Setting the value in code does not call the end picker's listener.
                    binding.endRangePicker.value = filter.endPeriod
                }
            }
            value = startPeriod
        }
        binding.endRangePicker.apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            maxValue = 24
            wrapSelectorWheel = false
            // A size of 25 gives one label for each value from 0 to 24.
            displayedValues = createTimeRangeDisplayedValues(maxValue + 1)
            setOnValueChangedListener { _, _, newRange ->
                filter.endPeriod = newRange
                // Pushes the end one hour past the start; e.g. start 8, end picked 5
                // becomes 9.
                if (filter.endPeriod <= filter.startPeriod) {
                    filter.endPeriod = filter.startPeriod + 1
                    // Corrects the picker's display to match the adjusted end hour.
                    binding.endRangePicker.value = filter.endPeriod
                }
            }
            value = endPeriod
        }
    }

    private fun updatePickupAreaView(pickupAreaTypes: List<PickupAreaType>) {
        with(binding.pickupAreaGridView) {
            // отключаем анимацию изменения элементов сетки
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setHasFixedSize(true)
            clipToPadding = false
            layoutManager = object : GridLayoutManager(context, SPAN_COUNT) {}
            // The adapter lists every PickupAreaType and gets a mutable copy of the current
            // selection. Each click replaces the filter's list with the list the adapter passes
            // back.
            adapter = PickupAreaAdapter(
                data = PickupAreaType.values(),
                currentTypes = pickupAreaTypes.toMutableList(),
                onItemClick = { filter.pickupAreaTypes = it },
            )
        }
    }

    companion object {
        private const val SPAN_COUNT = 3
        const val ARG_FILTER = "ARG_FILTER"
        const val REQUEST_KEY = "REQUEST_KEY"

        /**
         * Stores filter.copy() rather than the caller's instance, so edits made in the dialog act
         * on that copy.
         */
        fun create(filter: ComcabScheduledJobsSearchFilter, requestKey: String): ScheduledJobsSearchFilterDialog {
            return ScheduledJobsSearchFilterDialog().apply {
                arguments = bundleOf(
                    ARG_FILTER to filter.copy(),
                    REQUEST_KEY to requestKey,
                )
            }
        }
    }
}
