package com.telsaria.taxi.mobile.driver.comcab.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm.ComcabAtPickupOrPobMeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm.ComcabAtPickupOrPobMeterPriceDataViewModel
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.utils.extViewModels
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import java.util.UUID

/**
 * Extends the drop-off meter price dialog, reusing its bindings and positive-button flow, but
 * carries a next job status through to the save and on to a status change.
 */
class ComcabAtPickupOrPobMeterPriceDialog : ComcabAtDropOffMeterPriceDialog() {

    companion object {
        /**
         * Bundle key for the JobStatus given to create; it is read back in the dataViewModel
         * factory.
         */
        private const val ARG_NEXT_STATUS = "ARG_NEXT_STATUS"

        fun create(bookingId: UUID, nextStatus: JobStatus) =
            ComcabAtPickupOrPobMeterPriceDialog().apply {
                Logger.d("Create ComcabAtPickupOrPobMeterPriceDialog: bookingId $bookingId nextStatus $nextStatus")
                // The booking id is stored under the parent's ARG_BOOKING_ID key, alongside the
                // next status.
                arguments = Bundle().apply {
                    putSerializable(ARG_BOOKING_ID, bookingId)
                    putSerializable(ARG_NEXT_STATUS, nextStatus)
                }
            }
    }

    override val actionViewModel: ComcabAtPickupOrPobMeterPriceActionViewModel by viewModels()
    /**
     * The factory reads both arguments only when the ViewModel is first needed, so
     * requireArguments throws if the dialog was built without arguments.
     */
    override val dataViewModel: ComcabAtPickupOrPobMeterPriceDataViewModel by extViewModels {
        viewModelFactory {
            val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
            val nextState = requireArguments().getSerializable(ARG_NEXT_STATUS) as JobStatus
            ComcabAtPickupOrPobMeterPriceDataViewModel(bookingId, nextState)
        }
    }

    /**
     * Activity-scoped, so the status change is sent to a ViewModel that outlives this dialog.
     */
    private val changeStatusViewModel: ChangeStatusViewModel by extActivityViewModels()

    override fun observeMeterPriceActionViewModel(state: ScreenState) {
        when (state) {
            is ComcabAtPickupOrPobMeterPriceActionViewModel.State.ChangeStatusState -> {
                // The dialog is dismissed first; the status change then goes to the
                // activity-scoped ViewModel.
                dismiss()
                changeStatusViewModel.changeStatus(state.nextStatus)
            }
            else -> {
                // Every other action state gets the parent's handling.
                super.observeMeterPriceActionViewModel(state)
            }
        }
    }

    override fun observeMeterPriceDataViewModel(state: ScreenState) {
        // The parent handles the state first; on success this only shows the message layout when a
        // price sync problem is flagged and never hides it here.
        super.observeMeterPriceDataViewModel(state)
        when (state) {
            is ScreenState.Success<*> -> {
                if (dataViewModel.isShowSyncPriceProblem) {
                    comcabBinding.messageLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    override val positiveAction: (BaseDialog) -> Unit get() = {
        Logger.i("Meter price dialog, positive button click, amount: ${dataViewModel.meterPrice}")
        binding.amountEditText.systemKeyboard(View.GONE)
        actionViewModel.saveMeterPrice(dataViewModel.booking!!, dataViewModel.meterPrice, dataViewModel.nextStatus)
    }
}
