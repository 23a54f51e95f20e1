/*
 * Runs the terminal update flow (configuration read, key injection, parameter and software
 * install) in a dialog that back or outside taps cannot close. Setup with the navigation argument
 * bundle starts the interactor, and the progress text comes from stageText. Pressing Done sends a
 * request rather than closing, and every event the interactor publishes closes the dialog.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate

import android.os.Bundle
import android.view.View
import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding4.view.clicks
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.FlowDialogFragment
import io.reactivex.rxjava3.core.Observable

/**
 * Reads the terminal's configuration, injects its keys and installs the parameter and software
 * updates the server offers; Done reports whether the update finished.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiParameterUpdateDialog : FlowDialogFragment() {

    private val viewModel: HipsUiParameterUpdateViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HipsUiParameterUpdateViewModel::class.java]
    }

    /**
     * The dialog closes only through its buttons or the interactor's events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.hips_sdk_ui_update_terminal)
        // Cancel is shown only while the flow runs, since the complete and error states pass no
        // negative button.
        negativeButton.setOnClickListener { dismiss() }
        viewModel.observeState.observe(viewLifecycleOwner) { renderState(it) }
        // Any event closes the dialog, but only ParamsUpdateSuccessful sets a result, carrying its
        // isSuccessful flag.
        viewModel.observeEvent.observe(viewLifecycleOwner) { event ->
            if (event is HipsUiParameterUpdateInteractor.Event.ParamsUpdateSuccessful) {
                setResultParamsUpdateSuccess(event.isSuccessful)
            }
            dismiss()
        }
        // Setup is emitted once on subscription with the bundle from the navigation arguments.
        val bundle = HipsUiParameterUpdateDialogArgs.fromBundle(requireArguments()).paramUpdateBundle
        viewModel.addObserver(
            Observable.just(HipsUiParameterUpdateInteractor.Request.Setup(bundle)),
            positiveButton.clicks().map { HipsUiParameterUpdateInteractor.Request.DoneBtnPressed }
        )
    }

    /**
     * Completion is checked before errors; both show only Done, which sends DoneBtnPressed and
     * waits for the interactor's event to close.
     */
    private fun renderState(state: HipsUiParameterUpdateInteractor.State?) {
        state ?: return
        when {
            state.isFlowComplete -> show(getString(R.string.hips_sdk_ui_update_done), false, R.string.hips_sdk_ui_dialog_done, null)
            state.error != null -> show(errorText(state.error), false, R.string.hips_sdk_ui_dialog_done, null)
            else -> show(stageText(state.configResult, state.injectKeyResult, state.checkParamResult), true)
        }
    }
}
