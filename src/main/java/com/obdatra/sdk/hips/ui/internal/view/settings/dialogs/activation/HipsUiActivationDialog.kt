/*
 * Runs terminal activation in a dialog that cannot be cancelled by back or outside taps. Setup
 * with the navigation argument bundle starts the interactor, and the button clicks are turned into
 * requests for it. Each new state is rendered through the base class helpers, and the interactor's
 * one-shot events close the dialog, report the activation token or open the activation link in a
 * browser.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding4.view.clicks
import com.obdatra.sdk.core.internal.result.ActivationResult
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.base.FlowDialogFragment
import io.reactivex.rxjava3.core.Observable

/**
 * Activates the chosen terminal: shows the activation code to enter on the activation site, then
 * the configuration, update and key injection that follow. Done reports the activation token.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiActivationDialog : FlowDialogFragment() {

    /**
     * Scoped to this fragment, so the view model and its running flow survive a configuration
     * change of the dialog.
     */
    private val viewModel: HipsUiActivationViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HipsUiActivationViewModel::class.java]
    }

    /** What the positive button sends: open the site while a code is shown, else Done. */
    private var positiveRequest: HipsUiActivationInteractor.Request = HipsUiActivationInteractor.Request.DoneActivationPressed

    /**
     * Dismissal is left to the Done and Cancel flow alone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.setText(R.string.hips_sdk_ui_activate_terminal)
        // Observers are tied to the view lifecycle, so they are dropped when the dialog's view is
        // destroyed.
        viewModel.observeState.observe(viewLifecycleOwner) { renderState(it) }
        viewModel.observeEvent.observe(viewLifecycleOwner) { handleEvent(it) }
        val bundle = HipsUiActivationDialogArgs.fromBundle(requireArguments()).activationBundle
        // The positive click is mapped when it happens, so it sends whatever positiveRequest holds
        // at that moment rather than its value at setup.
        viewModel.addObserver(
            Observable.just(HipsUiActivationInteractor.Request.Setup(bundle)),
            positiveButton.clicks().map { positiveRequest },
            negativeButton.clicks().map { HipsUiActivationInteractor.Request.CancelActivationPressed }
        )
    }

    /**
     * Checks go from the final outcomes to the running stages, so a finished flow or an error
     * hides any activation code still in the state.
     */
    private fun renderState(state: HipsUiActivationInteractor.State?) {
        state ?: return
        val activation = state.activationResult
        // Reset on every state so that only a state showing a live code sends the open-site
        // request; all other states send Done.
        positiveRequest = HipsUiActivationInteractor.Request.DoneActivationPressed
        when {
            state.isFlowComplete -> show(getString(R.string.hips_sdk_ui_activation_done), false, R.string.hips_sdk_ui_dialog_done, null)
            state.error != null -> show(errorText(state.error), false, R.string.hips_sdk_ui_dialog_done, null)
            activation is ActivationResult.TimerExpired ->
                show(getString(R.string.hips_sdk_ui_activation_code_expired), false, R.string.hips_sdk_ui_dialog_done, null)
            // A code is shown only while it is non-empty and a code or timer result is current;
            // the spinner stays on while the user enters it.
            state.activationCode.isNotEmpty() &&
                (activation is ActivationResult.CodeReceived || activation is ActivationResult.TimerUpdated) -> {
                positiveRequest = HipsUiActivationInteractor.Request.ActivationLinkPressed
                val code = getString(R.string.hips_sdk_ui_activation_code, state.activationCode)
                // The remaining time is divided by 1000 before display, so a timeRemaining of
                // 65500 is shown as 65. Before the first timer update only the code line appears.
                val seconds = (activation as? ActivationResult.TimerUpdated)?.timeRemaining?.let { it / 1000 }
                show(
                    if (seconds == null) code else code + "\n" + getString(R.string.hips_sdk_ui_activation_time_left, seconds.toInt()),
                    true,
                    R.string.hips_sdk_ui_activation_open_site
                )
            }
            // Connection progress reported during activation itself, before any code is received.
            activation is ActivationResult.OnConnectionResult -> show(connectionText(activation.connectionResult), true)
            else -> show(stageText(state.configResult, state.injectKeyResult, state.checkParamResult), true)
        }
    }

    /**
     * Cancel pressed only sends a request; the dialog closes when the CancelActivation event comes
     * back.
     */
    private fun handleEvent(event: HipsUiActivationInteractor.Event?) {
        when (event) {
            is HipsUiActivationInteractor.Event.ActivationSuccessful -> {
                setResultActivationSuccess(event.activationToken)
                dismiss()
            }
            is HipsUiActivationInteractor.Event.CancelActivation -> dismiss()
            is HipsUiActivationInteractor.Event.OpenActivationLink -> try {
                // Opening the link does not close the dialog, so the user can return and press
                // Done.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.activationUrl)))
            } catch (e: ActivityNotFoundException) {
                // With no app able to open the URL, the failure is only logged and the dialog
                // stays as it is.
                logger.log("HipsUiActivationDialog", "No browser for ${event.activationUrl}")
            }
            // The LiveData may deliver null; it is ignored.
            null -> {}
        }
    }
}
