/*
 * Lets the driver edit a booking's as-directed time, in minutes, with an hour picker and a minute
 * picker inside a submit dialog. The view model is built from the booking id stored by create and
 * holds both the current time and its maximum. When it emits a success state, the header and
 * picker ranges are filled from those values. Each picker change is turned into total minutes and
 * checked against the maximum before it is stored. The positive button sends the update, and the
 * updated state closes all dialogs.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.closeAllDialogs
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SubmitDialog
import com.telsaria.taxi.mobile.driver.core.utils.is28Api
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogEditWaitingTimeBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogTitleEditWaitingTimeBinding
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditAsDirectedTimeViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditAsDirectedTimeViewModelFactory
import com.telsaria.taxi.mobile.driver.ui.views.CustomNumberPicker
import java.util.UUID

class EditAsDirectedTimeDialog : SubmitDialog() {

    /**
     * Built lazily from the fragment arguments, so the dialog must be created through create;
     * otherwise requireArguments throws, or the cast to UUID fails.
     */
    private val viewModel by viewModels<EditAsDirectedTimeViewModel> {
        EditAsDirectedTimeViewModelFactory(bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID)
    }

    /**
     * Both bindings are set in the inflation callbacks, and onViewCreated reads them, so those
     * callbacks must have run by then.
     */
    private lateinit var binding: LayoutDialogEditWaitingTimeBinding
    private lateinit var titleBinding: LayoutDialogTitleEditWaitingTimeBinding

    override fun onTitleViewInflated(titleView: View) {
        titleBinding = provideBinding {
            FragmentViewBinder(LayoutDialogTitleEditWaitingTimeBinding::class.java).bind(this, titleView)
        }
    }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding {
            FragmentViewBinder(LayoutDialogEditWaitingTimeBinding::class.java).bind(this, contentView)
        }
    }

    override fun getTitleViewLayoutResId() = R.layout.layout__dialog_title_edit_waiting_time
    override fun getContentLayoutResId() = R.layout.layout__dialog_edit_waiting_time

    override val positiveButtonTitle: String get() = getString(R.string.common_done)
    /**
     * Only asks the view model to submit; the dialog closes later, when the AsDirectedTimeUpdated
     * state arrives.
     */
    override val positiveAction: (BaseDialog) -> Unit get() = { _ ->
        Logger.v("Positive button click")
        viewModel.updateAsDirected()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleBinding.titleTextView.text = getString(R.string.editAsDirectedTimeDialog_title)
        // The outline shadow colour setters need API 28, so older devices keep the default shadow.
        if (is28Api) {
            val color = requireContext().getColor(R.color.primary_color)
            with(binding.pickersContainer) {
                outlineAmbientShadowColor = color
                outlineSpotShadowColor = color
            }
        }

        binding.run {
            hourPicker.run {
                // Blocking descendant focus keeps the picker's inner text field from taking focus,
                // so values change only by scrolling.
                setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
                setOnValueChangedListener(AsDirectedTimePickerListener(this@EditAsDirectedTimeDialog, 0))
            }

            this.minutePicker.run {
                setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
                setOnValueChangedListener(AsDirectedTimePickerListener(this@EditAsDirectedTimeDialog, 1))
            }
        }

        // Success fills the header and pickers from the view model; AsDirectedTimeUpdated follows
        // a submit and dismisses every dialog.
        viewModel.state.observe(viewLifecycleOwner) {
            Logger.v("State = $it")
            when (it) {
                is ScreenState.Success<*> -> {
                    updateHeader()
                    updatePickerValuesAtStart()
                }
                is EditAsDirectedTimeViewModel.State.AsDirectedTimeUpdated -> closeAllDialogs()
            }
        }
    }

    /**
     * A value above the maximum is not stored here, because checkMaxValue has already stored the
     * maximum and reset the pickers.
     */
    private fun onTimePicked(totalTimeToSubmit: Int) {
        if (checkMaxValue(totalTimeToSubmit)) {
            viewModel.asDirectedTime = totalTimeToSubmit
            updateHeader()
        }
    }

    /**
     * Splits total minutes into hours and minutes; for example, 135 is shown as 2 and 15.
     */
    private fun updateHeader() {
        titleBinding.waitingTimeTextView.text = getString(R.string.common_time,
            viewModel.asDirectedTime / 60,
            viewModel.asDirectedTime % 60
        )
    }

    /**
     * Sets the picker ranges from the maximum, then selects the current time. A maximum of 135
     * gives hours 0..2 and minutes 0..59; a maximum of 45 gives hours 0..0 and minutes 0..45.
     */
    private fun updatePickerValuesAtStart() {
        binding.hourPicker.run {
            updateValues(0, viewModel.maxAsDirectedMinute / 60)
            value = (viewModel.asDirectedTime / 60)
        }
        binding.minutePicker.run {
            // Once the maximum reaches an hour, minutes keep the full 0..59 range, so choices such
            // as 2:30 with a maximum of 135 are caught later by checkMaxValue.
            updateValues(
                0,
                if (viewModel.maxAsDirectedMinute >= 60) 59 else viewModel.maxAsDirectedMinute % 60
            )
            value = viewModel.asDirectedTime % 60
        }
    }

    // Clamps the selection to the maximum and resets the pickers when it is exceeded
    private fun checkMaxValue(newValue: Int): Boolean {
        var valueToReturn = true
        // For example, with a maximum of 135, picking 150 stores 135, moves the pickers to 2 and
        // 15, and returns false.
        if (newValue > viewModel.maxAsDirectedMinute) {
            valueToReturn = false
            viewModel.asDirectedTime = viewModel.maxAsDirectedMinute
            updateHeader()
            updatePickerValuesAtStart()
        }
        return valueToReturn
    }

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        @JvmStatic
        fun onHourPickerChanged(dialog: EditAsDirectedTimeDialog, picker: NumberPicker, oldVal: Int, newVal: Int) = with(dialog) {
            Logger.v("Hours picker value changed: $newVal")
            // Total minutes from both pickers, e.g. 2 hours and 15 minutes give 135.
            onTimePicked(newVal * 60 + binding.minutePicker.value)
        }

        /**
         * Same sum as the hour handler, but it takes the new minute value and reads the hour
         * picker's current value.
         */
        @JvmStatic
        fun onMinutePickerChanged(dialog: EditAsDirectedTimeDialog, picker: NumberPicker, oldVal: Int, newVal: Int) = with(dialog) {
            Logger.v("Minutes picker value changed: $newVal")
            onTimePicked(binding.hourPicker.value * 60 + newVal)
        }

        /**
         * The dialog instance comes from the injector, and the booking id is placed in its
         * arguments for the view model factory to read.
         */
        fun create(bookingId: UUID) = getFragmentInjector().editAsDirectedTimeDialog.apply {
            arguments = Bundle().apply {
                putSerializable(ARG_BOOKING_ID, bookingId)
            }
        }
    }
}
