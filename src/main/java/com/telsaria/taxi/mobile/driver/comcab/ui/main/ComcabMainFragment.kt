/*
 * Links the driver main screen to a Bluetooth taximeter. States emitted by the taximeter view
 * model are turned into job status changes, a line job request or error dialogs. The taximeter and
 * status view models are scoped to the activity, so the fragment drives the same instances other
 * screens of that activity use. Line job requests depend on the radio-only allocation preference
 * and on the byod flag of the driver settings.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryScreenEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabDriverSettings
import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivityViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.BluetoothTaximeterViewModel
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.BluetoothTaximeterViewModel.State.AtDropOff
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.BluetoothTaximeterViewModel.State.JobFinished
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.BluetoothTaximeterViewModel.State.NewJob
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.BluetoothTaximeterViewModel.State.TaximeterFailure
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.BluetoothTaximeterViewModel.State.TaximeterOff
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.main.MainFragment
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class ComcabMainFragment : MainFragment() {

    // The shared activity view model is resolved as MainActivityViewModel and used as its Comcab subclass
    override val activityViewModel: ComcabMainActivityViewModel by lazy {
        extActivityViewModels<MainActivityViewModel>().value as ComcabMainActivityViewModel
    }

    /**
     * Activity-scoped, so the taximeter state outlives a recreated fragment view and is shared
     * with the other fragments of the activity.
     */
    private val taximeterViewModel: BluetoothTaximeterViewModel by activityViewModels()
    private val changeStatusViewModel: ChangeStatusViewModel by extActivityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(taximeterViewModel){
            // Tied to viewLifecycleOwner, so states are only handled while the view exists and
            // dialogs are not shown for a destroyed view.
            state.observe(viewLifecycleOwner) {
                Logger.d("taximeterViewModel state: $it")
                // Each listed state maps to exactly one action; both status changes go through the
                // shared ChangeStatusViewModel rather than being applied here.
                when (it) {
                    is NewJob -> showLineJobConfirmationDialog()
                    is AtDropOff -> changeStatusViewModel.changeStatus(JobStatus.AT_DROP_OFF)
                    is JobFinished -> changeStatusViewModel.changeStatus(JobStatus.FINISHED)
                    is TaximeterOff -> {
                        // Both failure states only log and show a message dialog; the job status
                        // is left unchanged.
                        Logger.d("Meter not responding:")
                        showDialogFragment(MessageDialog.create(
                            message = getString(R.string.comcabMainFragment_taximeterNotResponding)))
                    }
                    is TaximeterFailure ->{
                        Logger.d("Meter failure")
                        showDialogFragment(MessageDialog.create(
                            message = getString(R.string.comcabMainFragment_taximeterConnectionError)))
                    }
                }
            }
        }
    }

    /**
     * Decision order: with radio-only allocation on, only an error dialog is shown; otherwise a
     * byod driver gets the taxicard screen and any other driver sends the line job request
     * directly.
     */
    override fun showLineJobConfirmationDialog() {
        if (ComcabPreferencesManager.Allocation.radioOnlyEnabled.isFalse()) {
            // Precondition: driverSettings must be a ComcabDriverSettings, otherwise this cast
            // throws.
            if ((changeStatusViewModel.driverSettings as ComcabDriverSettings).byodDriver.isTrue()) {
                activityViewModel.showTaxicardFragment()
            } else {
                lineJobViewModel.sendLineJobRequest()
            }
        } else {
            showDialogFragment(MessageDialog.create(message = getString(R.string.hamburgerMenuFragment_lineJobRequest_radioModeError)))
        }
    }

    override fun openMenu() {
        // The screen event is sent before the base class opens the menu.
        FullStoryManager.sendEvent(FullStoryScreenEvent("MainMenu"))
        super.openMenu()
    }

}
