package com.obdatra.sdk.hips.ui.internal.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.obdatra.sdk.core.internal.Logger
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.model.ResultKey

/**
 * Custom implementation of [AppCompatDialogFragment]. Holds the result key of the dialog; when the view is
 * destroyed, the result key is sent as a fragment result under [DIALOG_REQUEST_KEY]. It also sets the styling
 * for all dialogs, as well as setting the dialogs to full width and to wrap their content.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class BaseDialogFragment : AppCompatDialogFragment() {

    /**
     * Defaults to Cancel, so a dialog dismissed without any setResult call reports a cancellation
     * to its listener.
     */
    var dialogResultKey: ResultKey = ResultKey.Cancel

    /**
     * Resolved on first use rather than at construction, so the fragment can be instantiated
     * before HipsSdkUi holds an instance.
     */
    private val loggerLazy: Lazy<Logger> = lazy { HipsSdkUi.instance.logger }
    val logger: Logger get() = loggerLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.HipsSdkTheme_Dialog)
        // Set width of dialog to full width of screen, and make it wrap content.
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The result is sent before the view is torn down, so whichever setResult call ran last is the
     * value the listener receives; it is sent on every view destruction, not only on dismissal.
     */
    override fun onDestroyView() {
        setFragmentResult(DIALOG_REQUEST_KEY, bundleOf(DIALOG_RESULT_KEY to dialogResultKey))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.hips_ui_dialog_rounded_background
            )
        )
    }

    /**
     * The token travels with the result key, so the listener gets it from the same bundle under
     * DIALOG_RESULT_KEY.
     */
    fun setResultActivationSuccess(activationToken: String) {
        dialogResultKey = ResultKey.ActivationComplete(activationToken)
    }

    fun setResultOk() {
        dialogResultKey = ResultKey.Ok
    }

    fun setResultParamsUpdateSuccess(isSuccessful: Boolean) {
        dialogResultKey = ResultKey.ParamsUpdateComplete(isSuccessful)
    }

    fun setResultReload() {
        dialogResultKey = ResultKey.Reload
    }

    /**
     * Every dialog sends under the same request key, so a listener tells dialogs apart only by the
     * result value.
     */
    companion object {
        const val DIALOG_REQUEST_KEY = "Dialog_REQUEST_KEY"
        const val DIALOG_RESULT_KEY = "Dialog_RESULT_KEY"
    }
}
