/*
 * Runs key injection into the default terminal in a dialog that back or outside taps cannot close.
 * Setup starts the interactor, and each state is rendered with the base helpers. Unlike the other
 * flow dialogs it observes no events: the buttons themselves close it, and only the positive Done
 * reports success.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys

import android.os.Bundle
import android.view.View
import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModelProvider
import com.obdatra.sdk.core.internal.result.InjectKeyResult
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.FlowDialogFragment
import io.reactivex.rxjava3.core.Observable

/**
 * Injects the payment keys into the default terminal and shows the progress; Ok is reported to
 * the settings screen once the keys are in.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiInjectKeysDialog : FlowDialogFragment() {

    /**
     * Fragment-scoped, so the injection keeps running across a configuration change.
     */
    private val viewModel: HipsUiInjectKeysViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HipsUiInjectKeysViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.hips_sdk_ui_inject_keys)
        // Cancel and the Done shown after an error close without setting any result.
        negativeButton.setOnClickListener { dismiss() }
        positiveButton.setOnClickListener {
            // The positive button is visible only once the flow is complete, so Ok is reported
            // only after the keys are in.
            setResultOk()
            dismiss()
        }
        viewModel.observeState.observe(viewLifecycleOwner) { renderState(it) }
        // The interactor's only request from here; the injection starts when it is received.
        viewModel.addObserver(Observable.just(HipsUiInjectKeysInteractor.Request.Setup))
    }

    /**
     * Completion is checked before errors, so a finished flow shows Done even if an error is still
     * in the state.
     */
    private fun renderState(state: HipsUiInjectKeysInteractor.State?) {
        state ?: return
        val result = state.injectKeyResult
        when {
            state.isFlowComplete -> show(getString(R.string.hips_sdk_ui_inject_keys_done), false, R.string.hips_sdk_ui_dialog_done, null)
            state.error != null -> show(errorText(state.error), false, negative = R.string.hips_sdk_ui_dialog_done)
            // A failed download shows the error's own message, or an empty message if it has none,
            // and is not treated as a state error.
            result is InjectKeyResult.DownloadingFilesFailed -> show(result.error.message.orEmpty(), false, negative = R.string.hips_sdk_ui_dialog_done)
            result is InjectKeyResult.OnConnectionResult -> show(connectionText(result.connectionResult), true)
            else -> show(getString(R.string.hips_core_please_wait), true)
        }
    }
}
