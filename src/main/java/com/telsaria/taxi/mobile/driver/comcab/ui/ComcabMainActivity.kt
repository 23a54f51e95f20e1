/*
 * Extends the shared main activity with this variant's screens and FullStory reporting. It swaps
 * in its own finish-job view model, and it adds navigation states for Bluetooth device login and
 * taxicard handling. Finish-job results are routed to a final-price dialog or a receipt-type
 * dialog, and any other finish-job state falls back to the base handling. Navigation states from
 * the shared view model are turned into fragment replacements. Those states and blocker dialog
 * states are each reported as screen events first.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryScreenEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.state.ComcabFinishJobResponse
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.SelectReceiptTypeDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.vm.ComcabFinishJobViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardScannerFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.LoginBluetoothDevicesFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.LoginSelectBluetoothDeviceFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinalPriceDialog
import java.util.UUID

class ComcabMainActivity : MainActivity() {

    /**
     * Overrides the base property so the inherited finish-job flow uses this subclass, whose
     * ComcabFinishJobResponse data and SelectReceiptTypeState are handled in
     * observeFinishJobViewModel.
     */
    override val finishJobModel: ComcabFinishJobViewModel by viewModels()
    private val fullStoryScreenEventViewModel: FullStoryScreenEventViewModel by viewModels()

    /**
     * The private constructor means only the nested objects and classes below can extend State,
     * and these are the cases the when in onCreate matches.
     */
    abstract class State private constructor() : ScreenState() {
        object TaxiCardScanner : State()

        class TaxiCardLineJob(val amendedJobId: UUID?) : State()

        class SelectDevice(val deviceType: BluetoothDeviceType) : State()

        object BluetoothDevices : State()
    }

    override fun observeFinishJobViewModel(state: ScreenState) {
        when (state) {
            is ScreenState.Success<*> -> {
                hideProgress()
                (state.data as? ComcabFinishJobResponse)?.also { response ->
                    when {
                        // Price takes precedence: when a response carries both a price and a
                        // receipt, only the final price dialog shows, and with neither, nothing is
                        // shown.
                        response.price != null -> {
                            FullStoryManager.sendEvent(FullStoryScreenEvent("FinalPrice"))
                            FinalPriceDialog.create(response.number, response.price!!)
                                    .show(supportFragmentManager, "FULLSCREEN_BACK_STACK_NAME")
                        }
                        response.receipt != null -> {
                            SelectReceiptTypeDialog().show(supportFragmentManager, "FULLSCREEN_BACK_STACK_NAME")
                        }
                    }
                }
            }
            is ComcabFinishJobViewModel.State.SelectReceiptTypeState -> {
                SelectReceiptTypeDialog().show(supportFragmentManager, "FULLSCREEN_BACK_STACK_NAME")
            }
            else -> super.observeFinishJobViewModel(state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Blocks screenshots and screen recording of the app window
        if (false.isFalse()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onCreate(savedInstanceState)

        viewModel.blockerDialogState.observe(this) {
            fullStoryScreenEventViewModel.sendScreenEvent(it)
        }

        viewModel.state.observe(this) {
            fullStoryScreenEventViewModel.sendScreenEvent(it)
            // Each state is reported before navigation, so the screen event is sent even for
            // states that have no branch here.
            when (it) {
                is State.BluetoothDevices -> replaceFragment(LoginBluetoothDevicesFragment.create(), addToBackStack = false)
                is State.SelectDevice -> replaceFragment(LoginSelectBluetoothDeviceFragment.create(it.deviceType), addToBackStack = true)
                is State.TaxiCardLineJob -> replaceFullscreenFragmentFromRtl(TaxicardFragment.create(it.amendedJobId), addToBackStack = true)
                is State.TaxiCardScanner -> replaceFullscreenFragmentFromRtl(TaxicardScannerFragment(), addToBackStack = true)
            }
        }
    }
}
