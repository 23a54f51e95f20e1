/*
 * Lets the driver pick a time span in hours on two linked wheels. The number wheel runs over one
 * list of hour values followed by day values stored as hours. The period wheel only shows, and
 * jumps between, the hours half and the days half of that list. The caller builds the dialog
 * through create with a start value and a request key. onViewCreated places both wheels, every
 * change rewrites the period labels, and confirming posts the chosen hours as a fragment result
 * under that key.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogTimeRangeBinding

open class SelectTimeRangeDialog : ConfirmDialog() {

    private lateinit var binding: LayoutDialogTimeRangeBinding

    /**
     * Hours come first, then whole days converted to hours. For example, maxima of 3 and 2 give
     * items [1, 2, 3, 24, 48], and the number wheel's value is an index into that list.
     */
    private val hoursItems = (1..app.config.jobConfig.scheduledJobMaxTimePeriod).toList()
    private val daysItems =
        (1..app.config.jobConfig.scheduledJobMaxTimeDaysPeriod)
            .map { it * 24 }
    private val items = hoursItems + daysItems

    override fun getContentLayoutResId() = R.layout.layout__dialog_time_range
    override val title: String get() = getString(R.string.selectTimeRangeDialog_title)
    /**
     * Reads the item at the wheel's index, so the result is always in hours. No result is sent
     * when the arguments lack a request key.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            Logger.i("Time selected: ${items[binding.numberPicker.value]}")
            dismiss()
            arguments
                ?.takeIf { it.containsKey("REQUEST_KEY") }
                ?.let { args ->
                    val requestKey = args.getString("REQUEST_KEY")!!
                    setFragmentResult(
                        requestKey,
                        bundleOf(
                            "REQUEST_RESULT" to Activity.RESULT_OK,
                            ARG_TIME_VALUE to items[binding.numberPicker.value]
                        )
                    )
                }
        }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val startValueArgument = requireArguments().getInt(ARG_TIME_VALUE)
        // Picks the first item at or above the start value, so a start of 5 in [1, 2, 3, 24, 48]
        // selects 24 at index 3.
        val selectedItemIndex = items.indexOfFirst { it >= startValueArgument }

        if (is28Api) {
            val pickerColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
            binding.numberPickerContainer.apply {
                outlineAmbientShadowColor = pickerColor
                outlineSpotShadowColor = pickerColor
            }
        }

        binding.numberPicker.apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            maxValue = items.size - 1
            wrapSelectorWheel = false
            // Day entries are divided back by 24 for display, so the wheel reads 1, 2, 3, 1, 2
            // while the items hold 1, 2, 3, 24, 48.
            displayedValues =
                (hoursItems.map { it.toString() } + daysItems.map { (it / 24).toString() }).toTypedArray()
            setOnValueChangedListener(::onNumberPickerChanged)
            value = selectedItemIndex
        }

        binding.periodPicker.apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            maxValue = 1
            wrapSelectorWheel = false
            updateDisplayValues()
            setOnValueChangedListener(::onPeriodPickerChanged)
            // The period wheel shows days whenever the selected index lies past the hour entries.
            value = if (selectedItemIndex >= hoursItems.size) 1
            else 0
        }
    }

    /**
     * Switching period moves the number wheel to the edge of the new half: the last hour, or the
     * first day. The selection therefore crosses the boundary by exactly one step.
     */
    private fun onPeriodPickerChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        if (newVal == 0) {
            // switched to hours, so choose maximum for hours
            binding.numberPicker.value = hoursItems.size - 1
        } else {
            // switched to days, so choose minimum for days
            binding.numberPicker.value = hoursItems.size
        }
        updateDisplayValues()
    }

    private fun onNumberPickerChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        updateDisplayValues()
    }

    /**
     * Keeps the period wheel on the half that holds the current index. It also pluralises the
     * labels, using the current value for the active half and the nearest value of the other half.
     * At index 4 (48 hours), the labels use 3 for hours and 2 for days.
     */
    private fun updateDisplayValues() {
        if (binding.numberPicker.value < hoursItems.size) {
            binding.periodPicker.value = 0
            binding.periodPicker.displayedValues = arrayOf(
                resources.getQuantityString(R.plurals.count_hour, items[binding.numberPicker.value]),
                resources.getQuantityString(R.plurals.count_day, daysItems.first() / 24),
            )
        } else {
            binding.periodPicker.value = 1
            binding.periodPicker.displayedValues = arrayOf(
                resources.getQuantityString(R.plurals.count_hour, hoursItems.last()),
                resources.getQuantityString(R.plurals.count_day, items[binding.numberPicker.value] / 24),
            )
        }
    }

    companion object {
        /**
         * Also the key under which the result bundle carries the chosen hours.
         */
        const val ARG_TIME_VALUE = "ARG_TIME_VALUE"

        fun create(startValue: Int, requestKey: String): SelectTimeRangeDialog =
            SelectTimeRangeDialog().apply {
                arguments = bundleOf(
                    ARG_TIME_VALUE to startValue,
                    "REQUEST_KEY" to requestKey
                )
            }
    }
}
