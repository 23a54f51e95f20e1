/*
 * Shows a confirmation dialog for removing one stop from a booking and asks the shared view model
 * to remove it when the positive button is pressed. `create` packs the booking id, the stop and
 * its order type into the arguments. A fragment-scoped data view model is built from those
 * arguments and supplies them to the title icon, the message and the positive action. The
 * activity-scoped action view model runs the removal, and a `Success` state closes all dialogs.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.closeAllDialogs
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.setBoldText
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogTitleRemoveStopBinding
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.StopActionDataViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.StopActionDataViewModelFactory
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.StopActionViewModel
import java.util.UUID

class RemoveStopConfirmDialog: ConfirmDialog() {

    override fun getTitleViewLayoutResId(): Int = R.layout.layout__dialog_title_remove_stop
    override val positiveButtonTitle: String
        get() = getString(R.string.stopActionsDialog_item_remove)
    /**
     * The removal result does not come back here; it arrives through `actionViewModel.state`,
     * which `onViewCreated` observes.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            Logger.i("Click positive button")
            actionViewModel.removeStop(dataViewModel.bookingId, dataViewModel.stop)
            Unit
        }
    /**
     * Assigned in `onTitleViewInflated` and read in `onViewCreated`, so the title view must be
     * inflated first or the read throws.
     */
    private lateinit var titleBinding: LayoutDialogTitleRemoveStopBinding

    /**
     * Activity-scoped, so the removal state is shared with other fragments of the same activity.
     */
    private val actionViewModel: StopActionViewModel by activityViewModels()
    /**
     * The factory reads the arguments only on first access; a missing stop fails at `!!` and a
     * missing booking id fails the `as UUID` cast.
     */
    private val dataViewModel: StopActionDataViewModel by viewModels(
        factoryProducer = {
            val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
            val stop = requireArguments().getParcelable<Stop>(ARG_STOP)!!
            StopActionDataViewModelFactory(bookingId = bookingId, stop = stop)
        }
    )

    override fun onTitleViewInflated(titleView: View) {
        titleBinding = provideBinding<LayoutDialogTitleRemoveStopBinding>(titleView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = confirmDialogBinding
        if (binding != null) {
            // The caption is passed both as the bold part and inside the full message, so only the
            // address is highlighted.
            binding.messageTextView?.let { tv ->
                tv.setBoldText(
                    boldText = dataViewModel.stop.address.getCaption(),
                    fullText = getString(
                        R.string.stopActionConfirmationDialog_remove,
                        dataViewModel.stop.address.getCaption()
                    )
                )
            }
        }

        titleBinding.stopTypeImageView.updateView(
            stop = dataViewModel.stop,
            stopOrderType = requireArguments().getSerializable(ARG_STOP_ORDER_TYPE) as Stop.OrderType
        )

        val state = actionViewModel.state
        // Observed with `viewLifecycleOwner`, so delivery stops when the view is destroyed; states
        // other than `Success` are only logged.
        state.observe(viewLifecycleOwner) { newState ->
            Logger.i("State = $newState")
            if (newState is ScreenState.Success<*>) {
                closeAllDialogs()
            }
        }

    }

    companion object {

        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_STOP = "ARG_STOP"
        private const val ARG_STOP_ORDER_TYPE = "ARG_STOP_ORDER_TYPE"

        fun create(
            jobId: UUID,
            stop: Stop,
            stopOrderType: Stop.OrderType
        ): RemoveStopConfirmDialog {
            // The keys set here must match those read by the factory and in `onViewCreated`.
            with(getFragmentInjector().removeStopConfirmDialog) {
                arguments = Bundle().apply {
                    putSerializable(ARG_BOOKING_ID, jobId)
                    putParcelable(ARG_STOP, stop)
                    putSerializable(ARG_STOP_ORDER_TYPE, stopOrderType)
                }
                Logger.i("create dialog: jobId = $jobId, stopId = ${stop.id}")
                return this
            }
        }

    }
}
