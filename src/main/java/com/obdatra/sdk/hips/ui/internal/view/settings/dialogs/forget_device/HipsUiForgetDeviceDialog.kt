/*
 * Shows a confirmation for forgetting the default terminal and renders the removal flow. Setup
 * makes the interactor look up the device, and the positive button sends Confirm. Cancel and the
 * final Done close the dialog directly; the DeviceRemoved event only sets the reload result.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device

import android.os.Bundle
import android.view.View
import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding4.view.clicks
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.FlowDialogFragment
import io.reactivex.rxjava3.core.Observable

/**
 * Asks to forget the default terminal. After removal the settings screen is told to reload.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiForgetDeviceDialog : FlowDialogFragment() {

    private val viewModel: HipsUiForgetDeviceViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HipsUiForgetDeviceViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.hips_sdk_ui_forget_device)
        // Closes without any request; the same button serves as Cancel and as Done after removal.
        negativeButton.setOnClickListener { dismiss() }
        viewModel.observeState.observe(viewLifecycleOwner) { renderState(it) }
        viewModel.observeEvent.observe(viewLifecycleOwner) { event ->
            if (event is HipsUiForgetDeviceInteractor.Event.DeviceRemoved) {
                // Only the result is set here; the dialog stays open showing the removed message
                // until Done is pressed.
                setResultReload()
            }
        }
        // Setup is emitted once on subscription, which starts the lookup of the default device.
        viewModel.addObserver(
            Observable.just(HipsUiForgetDeviceInteractor.Request.Setup),
            positiveButton.clicks().map { HipsUiForgetDeviceInteractor.Request.Confirm }
        )
    }

    /**
     * A finished removal wins over any later error. While loading, the message is empty and both
     * buttons are hidden.
     */
    private fun renderState(state: HipsUiForgetDeviceInteractor.State?) {
        state ?: return
        val device = state.currentTerminalDevice
        when {
            state.isRemoved -> show(getString(R.string.hips_sdk_ui_forget_device_removed), false, negative = R.string.hips_sdk_ui_dialog_done)
            state.error != null -> show(errorText(state.error), false)
            state.isLoading -> show("", true, negative = null)
            // No default terminal: the not-found text with only Cancel, so there is nothing to
            // confirm.
            device == null -> show(getString(R.string.hips_sdk_ui_decline_error_default_terminal_not_found), false)
            else -> show(
                getString(R.string.hips_sdk_ui_forget_device_question, device.name),
                false,
                positive = R.string.hips_sdk_ui_forget_device_confirm
            )
        }
    }
}
