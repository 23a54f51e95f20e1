/*
 * Supplies the shared frame for the terminal settings dialogs: it inflates one layout with a
 * title, message, spinner and two buttons, and gives subclasses helpers to fill them. A subclass
 * renders its view model's state by calling show, and builds the message with errorText,
 * connectionText or stageText. The view fields exist only after onCreateView, so subclasses touch
 * them from onViewCreated on.
 */
package com.obdatra.sdk.hips.ui.internal.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RestrictTo
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.obdatra.sdk.core.internal.model.ConfigResult
import com.obdatra.sdk.core.internal.model.HipsException
import com.obdatra.sdk.core.internal.result.CheckParamResult
import com.obdatra.sdk.core.internal.result.ConnectionResult
import com.obdatra.sdk.core.internal.result.InjectKeyResult
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi

/**
 * A dialog of the terminal settings flows: a title, a spinner, a status message and up to two
 * buttons. Subclasses drive it from their view model's state.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class FlowDialogFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView; reading any of these views before then throws, because they are
     * lateinit.
     */
    protected lateinit var titleView: TextView
    protected lateinit var messageView: TextView
    protected lateinit var progressView: ProgressBar
    protected lateinit var positiveButton: Button
    protected lateinit var negativeButton: Button

    /**
     * Resolved on first use from the SDK-wide HipsSdkUi instance, so subclasses can build their
     * view models without a factory of their own.
     */
    protected val viewModelFactory: ViewModelFactory by lazy { HipsSdkUi.instance.viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_hips_sdk_ui_flow, container, false)
        // The non-null assertions fail at once if the layout lacks one of these ids, rather than
        // later at first use.
        titleView = view.findViewById<TextView>(R.id.hipsSdkDialogTitle)!!
        messageView = view.findViewById<TextView>(R.id.hipsSdkDialogMessage)!!
        progressView = view.findViewById<ProgressBar>(R.id.hipsSdkDialogProgress)!!
        positiveButton = view.findViewById<Button>(R.id.hipsSdkDialogPositiveBtn)!!
        negativeButton = view.findViewById<Button>(R.id.hipsSdkDialogNegativeBtn)!!
        return view
    }

    /** Shows [message]; the spinner while [inProgress]; a button only when it has a label. */
    protected fun show(
        message: CharSequence,
        inProgress: Boolean,
        @StringRes positive: Int? = null,
        @StringRes negative: Int? = R.string.hips_sdk_ui_dialog_cancel,
    ) {
        // Every call sets all four parts, so a state never leaves behind a button or spinner from
        // the one before. Passing null for negative hides the default Cancel button.
        messageView.text = message
        progressView.isVisible = inProgress
        positiveButton.isVisible = positive != null
        positive?.let { positiveButton.setText(it) }
        negativeButton.isVisible = negative != null
        negative?.let { negativeButton.setText(it) }
    }

    protected fun errorText(error: HipsException?): String =
        getString(R.string.hips_sdk_ui_error_format, error?.hipsDeclineErrorCode?.reason, error?.errorMessage)

    /**
     * Any result other than Connected or ConnectionRetry, such as the first connect attempt, reads
     * as connecting; the retry text carries the retry count.
     */
    protected fun connectionText(connectionResult: ConnectionResult): String = when (connectionResult) {
        is ConnectionResult.Connected -> getString(R.string.hips_sdk_ui_connected)
        is ConnectionResult.ConnectionRetry -> getString(R.string.hips_sdk_ui_reconnecting, connectionResult.retries)
        else -> getString(R.string.hips_sdk_ui_connecting)
    }

    /** The status of the stage running now: reading the config, injecting keys or updating. */
    protected fun stageText(configResult: ConfigResult?, injectKeyResult: InjectKeyResult?, checkParamResult: CheckParamResult?): String =
        when {
            // The stages are tested from the latest to the earliest, so once update checking has
            // started its text wins over key and config results still in the state. The index is
            // zero-based: index 1 of total 3 at progress 40 is formatted with 2, 3 and 40.
            checkParamResult is CheckParamResult.InstallProgress -> getString(
                R.string.hips_sdk_ui_installing_updates,
                checkParamResult.index + 1,
                checkParamResult.total,
                checkParamResult.progress
            )
            checkParamResult is CheckParamResult.RebootingDevice -> getString(R.string.hips_sdk_ui_terminal_settings_updating)
            // Any other update-check result, including a finished one, still reads as checking for
            // updates.
            checkParamResult != null -> getString(R.string.hips_sdk_ui_checking_updates)
            injectKeyResult is InjectKeyResult.OnConnectionResult -> connectionText(injectKeyResult.connectionResult)
            injectKeyResult != null -> getString(R.string.hips_sdk_ui_inject_keys)
            // With all three results null the generic please-wait text is shown.
            configResult is ConfigResult.OnConnectionResult -> connectionText(configResult.connectionResult)
            configResult != null -> getString(R.string.hips_sdk_ui_reading_config)
            else -> getString(R.string.hips_core_please_wait)
        }
}
