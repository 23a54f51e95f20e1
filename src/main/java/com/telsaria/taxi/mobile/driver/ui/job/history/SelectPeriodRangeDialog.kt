/*
 * A dialog lets the user choose a start and an end date with one date picker and two tabs, then
 * returns both to the caller as a fragment result. Both bounds are Calendar values kept in the
 * fragment's arguments Bundle. create() seeds them, and each read of periodStart or periodEnd
 * fetches them back from it. Each picker change rewrites the bound for the selected tab, pulls the
 * start back if it passes the end, and refreshes the tab titles after a short delay. Confirming
 * posts the result and closes the dialog.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.setDatePickerDividerColor
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogPeriodRangeBinding
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SelectPeriodRangeDialog : ConfirmDialog() {

    private val simpleDateFormat by lazy {
        SimpleDateFormat(getString(R.string.common_date_format), Locale.getDefault())
    }

    private lateinit var binding: LayoutDialogPeriodRangeBinding

    private var tabUpdateJob : Job? = null

    override val title get() = getString(R.string.selectDatePeriodRange_title)

    override fun getContentLayoutResId() = R.layout.layout__dialog_period_range

    /**
     * A result is sent only when the arguments hold a request key, and it carries RESULT_OK plus
     * both bounds as Date values. The dialog is dismissed in either case.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
            arguments?.let { args ->
                if (args.containsKey(REQUEST_KEY)) {
                    setFragmentResult(
                        args.getString(REQUEST_KEY)!!,
                        bundleOf(REQUEST_RESULT to Activity.RESULT_OK,
                            ARG_PERIOD_START to periodStart.time,
                            ARG_PERIOD_END to periodEnd.time))
                }
            }
            dismiss()
        }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tabLayout.let { tabLayout ->
            tabLayout.setTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener() {
                override fun onTabSelected(index: Int) {
                    when (index) {
                        // Tab 0 shows the start date in the picker, and any other index shows the
                        // end date.
                        0 -> binding.datePicker.updateDate(periodStart.get(Calendar.YEAR), periodStart.get(Calendar.MONTH), periodStart.get(Calendar.DAY_OF_MONTH))
                        else -> binding.datePicker.updateDate(periodEnd.get(Calendar.YEAR), periodEnd.get(Calendar.MONTH), periodEnd.get(Calendar.DAY_OF_MONTH))
                    }
                }
            })

            tabLayout.updateTabTitles(
                simpleDateFormat.format(periodStart.time),
                simpleDateFormat.format(periodEnd.time)
            )
        }

        // The outline shadow colour setters exist only from API 28, so older devices skip this
        // tinting.
        if (is28Api) {
            binding.datePickerContainer.let { calendarSection ->
                calendarSection.outlineAmbientShadowColor = calendarSection.getColor(R.color.primary_color)
                calendarSection.outlineSpotShadowColor = calendarSection.getColor(R.color.primary_color)
            }
        }

        binding.datePicker.setDatePickerDividerColor()

        binding.datePicker.let { datePicker ->
            datePicker.descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
            // The picker opens on the start date, matching the first tab. The fields are updated
            // before the titles so the delayed title refresh formats the new values.
            datePicker.init(periodStart.get(Calendar.YEAR), periodStart.get(Calendar.MONTH), periodStart.get(Calendar.DATE)) { _, _, _, _ ->
                updateFieldsOnDateChange()
                updateTabsOnDateChange()
            }
        }
    }

    private fun updateTabsOnDateChange() {
        // Cancelling the pending job debounces fast scrolling, so only one refresh runs, 250 ms
        // after the last change. Both titles are rewritten because a change to one bound can also
        // move the other.
        tabUpdateJob?.cancel()
        tabUpdateJob = lifecycleScope.launch {
            delay(250)
            binding.tabLayout.let { tabLayout ->
                tabLayout.updateTabTitle(
                    0,
                    simpleDateFormat.format(periodStart.time)
                )
                tabLayout.updateTabTitle(
                    1,
                    simpleDateFormat.format(periodEnd.time)
                )
            }
        }
    }

    private fun updateFieldsOnDateChange() {
        // The last selected tab decides which bound the picker edits. Each change is written back
        // into the arguments under its key, so periodStart and periodEnd return the new value.
        when (binding.tabLayout.lastSelectedTabPosition) {
            0 -> {
                periodStart.set(binding.datePicker.year, binding.datePicker.month, binding.datePicker.dayOfMonth)
                requireArguments().putSerializable(ARG_PERIOD_START, periodStart)
            }
            else -> {
                periodEnd.set(binding.datePicker.year, binding.datePicker.month, binding.datePicker.dayOfMonth)
                requireArguments().putSerializable(ARG_PERIOD_END, periodEnd)
            }
        }

        // before() compares full instants. Equal days pass, since the start sits at 00:00:00 and
        // the end at 23:59:59, and set(y, m, d) keeps those times. For example, with a start of 10
        // March and the end moved to 5 March, the start becomes 5 March too.
        if (periodEnd.before(periodStart)) {
            periodStart.set(periodEnd.get(Calendar.YEAR), periodEnd.get(Calendar.MONTH), periodEnd.get(Calendar.DAY_OF_MONTH))
            requireArguments().putSerializable(ARG_PERIOD_START, periodStart)
        }
    }

    /**
     * Each read casts the Serializable stored in the arguments. A dialog built without create()
     * has no such entry, so the cast fails on first access.
     */
    val periodStart: Calendar get() = requireArguments().getSerializable(ARG_PERIOD_START) as Calendar
    val periodEnd: Calendar get() = requireArguments().getSerializable(ARG_PERIOD_END) as Calendar

    companion object {
        private const val REQUEST_KEY = "REQUEST_KEY"
        const val ARG_PERIOD_START = "ARG_PERIOD_START"
        const val ARG_PERIOD_END = "ARG_PERIOD_END"

        /**
         * The start is set to 00:00:00 and the end to 23:59:59 of their days, so a single-day
         * range covers that whole day. Milliseconds are left as they were in the Date passed in.
         */
        fun create(startPeriodDate: Date, endPeriodDate: Date, requestKey: String): SelectPeriodRangeDialog =
            SelectPeriodRangeDialog().apply {
                arguments = Bundle().apply {
                    putString(REQUEST_KEY, requestKey)
                    putSerializable(ARG_PERIOD_START, Calendar.getInstance().apply {
                        time = startPeriodDate
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    })
                    putSerializable(ARG_PERIOD_END, Calendar.getInstance().apply {
                        time = endPeriodDate
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    })
                }
            }
    }
}
