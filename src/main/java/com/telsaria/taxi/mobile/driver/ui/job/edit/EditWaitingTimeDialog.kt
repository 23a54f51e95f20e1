/*
 * Lets the driver edit a booking stop's waiting time, held as total minutes, through an hour
 * picker and a minute picker. create attaches the booking and stop IDs as arguments, which the
 * data view model's factory later reads. Each picker change rebuilds the total in dataViewModel
 * and redraws the header. The pickers are filled only once the data state reports success. The
 * done button sends the total to the activity-scoped action view model, and its success closes all
 * dialogs.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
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
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditWaitingTimeActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditWaitingTimeDataViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditWaitingTimeDataViewModelFactory
import java.util.UUID

class EditWaitingTimeDialog : SubmitDialog() {

    companion object {

        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_STOP_ID = "ARG_STOP_ID"

        private const val MINUTES_PER_HOUR = 60

        fun create(bookingId: UUID, stopId: UUID): EditWaitingTimeDialog {
            // The instance comes from the fragment injector, and its arguments must be set before
            // dataViewModel is first touched, because the factory calls requireArguments.
            val dialog = getFragmentInjector().editWaitingTimeDialog
            dialog.arguments = bundleOf(
                ARG_BOOKING_ID to bookingId,
                ARG_STOP_ID to stopId
            )
            return dialog
        }

        @JvmStatic
        fun onHourPickerValueChanged(dialog: EditWaitingTimeDialog, picker: NumberPicker, oldValue: Int, newValue: Int) = with(dialog) {
            Logger.v("Hours picker value changed: $newValue")
            // The minute range is updated before the minute value is read. With a max of 150,
            // moving to hour 2 narrows minutes to 0..30.
            updateMinutePickerRange(newValue)
            // With hour 1 and minute 20 the total becomes 80.
            dataViewModel.waitingTime = (newValue * MINUTES_PER_HOUR) + binding.minutePicker.value
            updateHeaderWaitingTime()
        }

        @JvmStatic
        fun onMinutePickerValueChanged(dialog: EditWaitingTimeDialog, picker: NumberPicker, oldValue: Int, newValue: Int) = with(dialog) {
            Logger.v("Minutes picker value changed: $newValue")
            // Uses the hour picker's current value, so hour 2 plus minute 15 gives 135.
            dataViewModel.waitingTime = (binding.hourPicker.value * MINUTES_PER_HOUR) + newValue
            updateHeaderWaitingTime()
        }
    }

    /**
     * Both bindings are assigned only in the inflation callbacks, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutDialogEditWaitingTimeBinding
    private lateinit var titleBinding: LayoutDialogTitleEditWaitingTimeBinding

    /**
     * Scoped to the activity, unlike dataViewModel, which is scoped to this dialog.
     */
    private val actionViewModel by activityViewModels<EditWaitingTimeActionViewModel>()

    /**
     * Reads both IDs as Serializable UUIDs; without arguments from create, requireArguments
     * throws.
     */
    private val dataViewModel by viewModels<EditWaitingTimeDataViewModel> {
        EditWaitingTimeDataViewModelFactory(
            requireArguments().getSerializable(ARG_BOOKING_ID) as UUID,
            requireArguments().getSerializable(ARG_STOP_ID) as UUID
        )
    }

    /**
     * Splits the total into hours and remainder, so 95 minutes passes 1 and 35 to the format
     * string.
     */
    private fun updateHeaderWaitingTime() = with(titleBinding) {
        waitingTimeTextView.text = getString(
            R.string.common_time,
            dataViewModel.waitingTime / MINUTES_PER_HOUR, dataViewModel.waitingTime % MINUTES_PER_HOUR
        )
    }

    private fun updatePickerValuesAtStart() = with(binding) {
        hourPicker.apply {
            updateValues(0, dataViewModel.maxWaitingTime / MINUTES_PER_HOUR)
            // The hour range is set before the value so the value fits inside it.
            value = dataViewModel.waitingTime / MINUTES_PER_HOUR
        }
        minutePicker.apply {
            // The minute range is capped at maxWaitingTime % 60 only for the last hour;
            // e.g. a max of 150 gives hours 0..2 and minutes 0..59, or 0..30 at hour 2.
            updateMinutePickerRange(dataViewModel.waitingTime / MINUTES_PER_HOUR)
            value = dataViewModel.waitingTime % MINUTES_PER_HOUR
        }
    }

    private fun updateMinutePickerRange(hour: Int) {
        // Hours at or beyond the last hour get the remainder cap, so a max of 120 at hour 2 allows
        // only minute 0.
        val maxMinute = if (hour < dataViewModel.maxWaitingTime / MINUTES_PER_HOUR) {
            MINUTES_PER_HOUR - 1
        } else {
            dataViewModel.maxWaitingTime % MINUTES_PER_HOUR
        }
        binding.minutePicker.updateValues(0, maxMinute)
    }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onTitleViewInflated(titleView: View) {
        titleBinding = provideBinding(titleView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleBinding.titleTextView.text = getString(R.string.stopActionsDialog_item_waitingTime)
        // The outline shadow color setters exist only from API 28.
        if (is28Api) {
            val shadowColor = requireContext().getColor(R.color.primary_color)
            binding.pickersContainer.apply {
                setOutlineAmbientShadowColor(shadowColor)
                setOutlineSpotShadowColor(shadowColor)
            }
        }

        binding.hourPicker.apply {
            // Blocking descendant focus stops the picker's inner text field from taking focus, so
            // values change only by scrolling.
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // The second argument tags the hour picker as 0 and the minute picker as 1.
            setOnValueChangedListener(WaitingTimePickerListener(this@EditWaitingTimeDialog, 0))
        }

        binding.minutePicker.apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            setOnValueChangedListener(WaitingTimePickerListener(this@EditWaitingTimeDialog, 1))
        }

        // Success shows the dialog and fills the header and pickers from loaded data, while
        // Loading hides it.
        dataViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("Data State = $state")
            when (state) {
                is ScreenState.Success<*> -> {
                    enterDialog()
                    updateHeaderWaitingTime()
                    updatePickerValuesAtStart()
                }
                is ScreenState.Loading -> hideDialog()
                else -> { /* No-op */ }
            }
        }

        actionViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("Action State = $state")
            when (state) {
                is ScreenState.Success<*> -> closeAllDialogs()
                else -> { /* No-op */ }
            }
        }
    }

    @LayoutRes
    override fun getContentLayoutResId() = R.layout.layout__dialog_edit_waiting_time

    @LayoutRes
    override fun getTitleViewLayoutResId() = R.layout.layout__dialog_title_edit_waiting_time

    override val positiveButtonTitle: String get() = getString(R.string.common_done)

    override val positiveAction: (dialog: BaseDialog) -> Unit get() = { _ ->
        Logger.v("Positive button click")
        actionViewModel.updateWaitingTime(dataViewModel.bookingId, dataViewModel.stopId, dataViewModel.waitingTime)
    }
}
