/*
 * Adds handling for an emergency button and a radio-only mode button on top of the base hamburger
 * menu. Both buttons open a confirm dialog tagged with a request key. Listeners registered in
 * onCreate run the matching action when the dialog returns OK. The view model's state, observed
 * from onViewCreated, then updates the menu icon and tells the driver the result by toast or
 * dialog and by speech.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.comcab.ComcabApp
import com.telsaria.taxi.mobile.driver.comcab.ui.main.views.ComcabHamburgerMenuView
import com.telsaria.taxi.mobile.driver.comcab.ui.main.vm.RadioOnlyModeViewModel
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.showToast
import com.telsaria.taxi.mobile.driver.core.utils.vibrate
import com.telsaria.taxi.mobile.driver.ui.main.HamburgerMenuFragment
import com.telsaria.taxi.mobile.driver.v2.comcab.R

class ComcabHamburgerMenuFragment : HamburgerMenuFragment() {

    /**
     * Scoped to this fragment. The same instance feeds the dialog text, the initial icon state and
     * the observed results.
     */
    private val radioOnlyViewModel by viewModels<RadioOnlyModeViewModel>()

    companion object {
        // Each key must match the requestKey given to ConfirmDialog.create, or the listener below
        // never fires.
        private const val CONFIRM_EMERGENCY_REQUEST_KEY = "CONFIRM_EMERGENCY_REQUEST_KEY"
        private const val CONFIRM_SWITCH_RADIO_ONLY_MODE_REQUEST_KEY = "CONFIRM_SWITCH_RADIO_ONLY_MODE_REQUEST_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered on parentFragment, so the dialog result must be delivered under this key to
        // that fragment. If parentFragment is null, no listener exists and confirming does
        // nothing.
        parentFragment?.setFragmentResultListener(CONFIRM_EMERGENCY_REQUEST_KEY) { _, bundle ->
            val resultCode = bundle.getInt("REQUEST_RESULT")
            if (resultCode == Activity.RESULT_OK) {
                emergencyViewModel.sendEmergencyRequest()
                vibrate()
            }
        }

        parentFragment?.setFragmentResultListener(CONFIRM_SWITCH_RADIO_ONLY_MODE_REQUEST_KEY) { _, bundle ->
            val resultCode = bundle.getInt("REQUEST_RESULT")
            if (resultCode == Activity.RESULT_OK) {
                // The outcome is not handled here; it arrives later through the state observer in
                // onViewCreated.
                radioOnlyViewModel.switchRadioOnlyMode()
            }
        }
    }

    override fun onMenuButtonClicked(type: Int) {
        // Only types 1 and 100 are handled here; every other type goes to the base class.
        when (type) {
            // emergency button
            1 -> {
                showDialogFragment(
                    ConfirmDialog.create(
                        message = getString(R.string.hamburgerMenuFragment_confirmEmergency),
                        requestKey = CONFIRM_EMERGENCY_REQUEST_KEY
                    )
                )
            }

            // radio-only mode button
            100 -> {
                // The message reflects the current mode: if radio-only is on, the dialog asks to
                // turn it off, and vice versa.
                val resId = if (radioOnlyViewModel.radioOnlyMode) {
                    R.string.hamburgerMenuFragment_confirmRadioOnlyModeOff
                } else {
                    R.string.hamburgerMenuFragment_confirmRadioOnlyModeOn
                }
                showDialogFragment(
                    ConfirmDialog.create(
                        message = getString(resId),
                        requestKey = CONFIRM_SWITCH_RADIO_ONLY_MODE_REQUEST_KEY
                    )
                )
            }

            else -> super.onMenuButtonClicked(type)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and never touch
        // a dead view.
        radioOnlyViewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("State = $state")
            when (state) {
                is RadioOnlyModeViewModel.State.RadioOnlySwitched -> {
                    // The cast assumes the menu view is the ComcabHamburgerMenuView built by
                    // createMenuView; any other view type would throw here.
                    val menuView = mapMenuView as ComcabHamburgerMenuView
                    menuView.changeRadioModeButtonIcon(state.enabled)
                    val resId = if (state.enabled) {
                        R.string.hamburgerMenuFragment_switchRadioOnlyModeOnSuccess
                    } else {
                        R.string.hamburgerMenuFragment_switchRadioOnlyModeOffSuccess
                    }
                    showToast(resId)
                    (app as ComcabApp).speakText(getString(resId))
                }

                is RadioOnlyModeViewModel.State.RadioOnlyAutoSwitchedOff -> {
                    // An automatic switch-off always forces the icon to the off state. It shows a
                    // message dialog instead of a toast, but speaks the same text as a manual
                    // switch-off.
                    val menuView = mapMenuView as ComcabHamburgerMenuView
                    menuView.changeRadioModeButtonIcon(false)
                    showDialogFragment(
                        MessageDialog.create(
                             message = getString(R.string.hamburgerMenuFragment_autoSwitchRadioOnlyMode)
                        )
                    )
                    (app as ComcabApp).speakText(getString(R.string.hamburgerMenuFragment_switchRadioOnlyModeOffSuccess))
                }

                is ScreenState.Error -> showErrorDialogFragment(state)
            }
        }
    }

    /**
     * The button icon starts from the view model's current flag, so it matches the mode before any
     * state is emitted.
     */
    override fun createMenuView(): ComcabHamburgerMenuView {
        return ComcabHamburgerMenuView(
            requireContext(),
            radioOnlyViewModel.radioOnlyMode
        )
    }
}
