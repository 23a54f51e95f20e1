/*
 * A confirmation dialog in which the user picks a number of days from 1 to 30 on a number picker,
 * which starts at the value passed in its arguments. create() puts that start value and a request
 * key into the arguments, onContentViewInflated binds the content view, and onViewCreated then
 * sets up the picker and the day label. The positive action dismisses the dialog. If a request key
 * is present, it then posts a fragment result with RESULT_OK and the picked day count under
 * ARG_DAY_VALUE.
 */
package com.telsaria.taxi.mobile.driver.ui.news

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogDaysRangeBinding

class SelectDayPeriodDialog : ConfirmDialog() {

    /**
     * Assigned in onContentViewInflated; any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutDialogDaysRangeBinding

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Yields 0 when the key is absent, which is below the picker's minimum of 1.
        val dayValue = requireArguments().getInt(ARG_DAY_VALUE)

        // Outline shadow colours are only settable from API 28, so older devices keep the default
        // shadow.
        if (is28Api) {
            val shadowColor = view.getColor(R.color.primary_color)

            with(binding.numberPickerContainer) {
                outlineAmbientShadowColor = shadowColor
                outlineSpotShadowColor = shadowColor
            }
        }

        with(binding.numberPicker) {
            // Keeps the picker's inner text field from taking focus, so the value changes only by
            // scrolling and no keyboard opens.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            minValue = 1
            maxValue = 30
            wrapSelectorWheel = false
            // displayedValues must have exactly maxValue - minValue + 1 entries, here 30.
            displayedValues = (minValue..maxValue).map { it.toString() }.toTypedArray()
            setOnValueChangedListener { _, _, newVal ->
                binding.hoursTextView.text = this.resources.getQuantityString(R.plurals.count_day, newVal)
            }
            value = dayValue
        }

        // Assigning value does not fire the change listener, so the label for the start value is
        // set here directly.
        binding.hoursTextView.text = resources.getQuantityString(R.plurals.count_day, dayValue)
    }

    override fun getContentLayoutResId() = R.layout.layout__dialog_days_range
    override val title get() = "Select period"

    /**
     * The day count is read from the picker when the button is pressed. Without a request key the
     * dialog only closes and no result is sent.
     */
    override val positiveAction: (BaseDialog) -> Unit get() = {
        Logger.i("Period selected: ${binding.numberPicker.value} day(s)")
        this.dismiss()
        this.arguments?.apply {
            if (this.containsKey("REQUEST_KEY")) {
                this@SelectDayPeriodDialog.setFragmentResult(
                    this.getString("REQUEST_KEY")!!, bundleOf(
                        "REQUEST_RESULT" to Activity.RESULT_OK,
                        ARG_DAY_VALUE to binding.numberPicker.value
                    )
                )
            }
        }
    }

    companion object {
        const val ARG_DAY_VALUE = "ARG_DAY_VALUE"
        /**
         * Stores the arguments that onViewCreated and positiveAction read back, so they survive
         * fragment recreation.
         */
        fun create(startValue: Int, requestKey: String): SelectDayPeriodDialog =
            SelectDayPeriodDialog().apply {
                this.arguments = bundleOf(
                    ARG_DAY_VALUE to startValue,
                    "REQUEST_KEY" to requestKey
                )
            }
    }
}
