/*
 * Adds Comcab-specific finish and card-payment handling to the shared status-button fragment. On
 * view creation it listens to the meter-price view model and wires the cash and card finish
 * buttons. Those buttons set the Bluetooth taximeter's manual-finish flag before asking the
 * change-status view model to finish a street hail. Comcab-only status states become dialogs or
 * hide progress, and all other states go to the base class. Card payments start HipsActivity for a
 * result, with the view model's payment-in-progress flag set before launch and cleared when any
 * result returns.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.comcab.ui.HipsActivity
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.ComcabAtPickupOrPobMeterPriceDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.vm.ComcabAtDropOffMeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.vm.ComcabFinishJobViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.BluetoothTaximeterViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.menu.ComcabChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTypeCode
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.MainStatusButtonFragment
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import java.math.BigDecimal
import java.util.UUID

class ComcabMainStatusButtonFragment : MainStatusButtonFragment() {

    private val metePriceViewModel: MeterPriceActionViewModel by extActivityViewModels()
    override val finishJobModel: ComcabFinishJobViewModel by extActivityViewModels()
    /**
     * The cast runs on first access and throws if the base fragment's viewModel is not a
     * ComcabChangeStatusViewModel.
     */
    private val comcabViewModel by lazy { viewModel as ComcabChangeStatusViewModel }
    private val taximeterViewModel by activityViewModels<BluetoothTaximeterViewModel>()

    private val paymentHouseLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onPaymentHouseResult(result) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only FinishWithPaymentState triggers a finish. The payment type's code is turned into a
        // PaymentTypeCode by constant name through valueOf, which throws if no constant has that
        // name.
        metePriceViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ComcabAtDropOffMeterPriceActionViewModel.State.FinishWithPaymentState) {
                showToast(getString(R.string.meterPriceDialog_priceUpdatedToast))
                comcabViewModel.finishStreetHail(PaymentTypeCode.valueOf(state.paymentType.code))
            }
        }
        (binding.mainStatusButton as? ComcabMainStatusButton)?.apply {
            // A short tap on cash finish only shows a hint, because finishing with cash needs a
            // long press.
            onCashFinishClick {
                showToast(R.string.comcabMainStatusButtonFragment_pressAndHoldToRunMsg)
            }
            onCashFinishLongClick {
                // The manual-finish flag is set before finishStreetHail, so the taximeter view
                // model already holds it when the finish is requested.
                taximeterViewModel.setManualFinish(true)
                comcabViewModel.finishStreetHail(PaymentTypeCode.CASH, true)
            }
            // Unlike cash, a card finish runs on a single click and finishes with POS.
            onCardFinishClick {
                taximeterViewModel.setManualFinish(true)
                comcabViewModel.finishStreetHail(PaymentTypeCode.POS, true)
            }
        }
    }

    /**
     * Handles the three Comcab states. Any other state, including unknown ones, falls through to
     * the base implementation.
     */
    override fun changingStatusStateObserve(state: ScreenState) {
        when (state) {
            is ComcabChangeStatusViewModel.State.PickupOrPobMeterPriceRequired -> showDialogFragment(
                ComcabAtPickupOrPobMeterPriceDialog.create(state.bookingId, state.nextStatus)
            )
            is ComcabChangeStatusViewModel.State.AtDropOffUnavailableState -> {
                val message = getString(R.string.manual_switch_to_drop_off_message)
                showDialogFragment(MessageDialog.create(message = message))
            }
            is ComcabChangeStatusViewModel.State.FareAtDropOffSynced -> hideProgress()
            else -> super.changingStatusStateObserve(state)
        }
    }

    /**
     * Only JobStatus values that report isFinished() mark the taximeter as manually finished.
     * Every other IdEnum, including non-JobStatus ones, goes straight to the base handler.
     */
    override fun onChangeStatusClick(nextStatus: IdEnum<String>) {
        if (nextStatus is JobStatus) {
            if (nextStatus.isFinished()) {
                taximeterViewModel.setManualFinish(true)
            }
        }
        super.onChangeStatusClick(nextStatus)
    }

    override fun startCommonPaymentTerminal(
        bookingId: UUID,
        bookingNumber: String,
        priceAmount: BigDecimal,
        driver: Driver
    ) {
        // The in-progress flag is raised before launch and lowered at the end of
        // onPaymentHouseResult for every result code.
        comcabViewModel.paymentInProgress(true)
        paymentHouseLauncher.launch(Intent(activity, HipsActivity::class.java).apply {
            // The UUID and BigDecimal travel as Serializable extras. The booking id comes back
            // under its own result key.
            putExtra("ARG_BOOKING_ID", bookingId)
            putExtra("ARG_BOOKING_NUMBER", bookingNumber)
            putExtra("ARG_PRICE_AMOUNT", priceAmount)
            putExtra("ARG_DRIVER_CALLSIGN", driver.callsign)
        })
    }

    private fun onPaymentHouseResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A RESULT_OK with no data intent does nothing here except clear the in-progress
                // flag below.
                result.data?.let { data ->
                    val bookingId = data.getSerializableExtra("RESULT_EXTRA_BOOKING_ID") as UUID
                    val transactionId = data.getStringExtra("RESULT_EXTRA_TRANSACTION_ID")
                    val transactionDetails = data.getStringExtra("RESULT_EXTRA_TRANSACTION_DETAILS")
                    // If either string is missing, only an error is logged. The payment is not
                    // completed and progress is not hidden on this path.
                    if (transactionId == null || transactionDetails == null)
                        Logger.e("Payment illegal state: transaction id = $transactionId, transactionDetails = $transactionDetails")
                    else {
                        showToast(getString(R.string.paymentHouseActivity_successful_toast))
                        comcabViewModel.paymentComplete(bookingId, transactionId, transactionDetails)
                    }
                }
            }
            else -> {
                // Any code other than RESULT_OK, such as a cancelled payment, only hides the
                // progress indicator.
                hideProgress()
            }
        }
        // This runs after every branch, so the in-progress flag never stays raised once a result
        // has been delivered.
        comcabViewModel.paymentInProgress(false)
    }
}
