/*
 * Shows a notice that the time limit to finish a job has passed, giving BaseDialog its title and
 * layouts and keeping the bottom-button binding it receives once those buttons are inflated. In
 * onViewCreated the negative button only closes the dialog. The positive button, which opens the
 * phone dialer to the controller, is shown only when create was called with true and a controller
 * number is stored in the remote settings.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.isHandleable
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding

class TimeLimitToFinishJobExceededDialog : BaseDialog() {

    override val title: String
        get() = getString(R.string.timeLimitToFinishJobExceededDialog_title)

    override fun getContentLayoutResId() = R.layout.layout__dialog_time_limit_to_finish_exceeded

    override fun getBottomButtonContentViewLayoutResId() = R.layout.layout__dialog_time_limit_to_finish_exceeded_bottom_buttons

    override fun onBottomButtonContentViewInflated(bottomContentView: View) {
        // onViewCreated reads this lateinit binding, so this callback must run before it or that
        // read throws.
        bottomButtonsBinding = provideBinding(bottomContentView)
    }

    private lateinit var bottomButtonsBinding: LayoutDialogTimeLimitToFinishExceededBottomButtonsBinding

    override var isCancellable: Boolean = true

    /**
     * Read lazily from the arguments set in create; requireArguments throws if the dialog was
     * built without them, and getBoolean gives false if the key is absent.
     */
    private val callToControllerIsAvailable: Boolean by lazy { requireArguments().getBoolean(ARG_CALL_TO_CONTROLLER_IS_AVAILABLE)}


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomButtonsBinding.buttonsConfirmView.apply {
            onNegativeClick {
                dismiss()
            }

            val controllerNumber = PreferencesManager.Common.Remote.Settings.controllerNumber

            // Both checks must pass: with the flag true but no stored number, the positive button
            // is hidden.
            if (callToControllerIsAvailable && controllerNumber != null) {
                showPositiveButton()
                onPositiveClick {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel://$controllerNumber")
                    // The dialer starts only when isHandleable allows it, but the dialog is
                    // dismissed either way.
                    if (intent.isHandleable) {
                        startActivity(intent)
                    }
                    dismiss()
                }
            } else {
                hidePositiveButton()
            }
        }
    }

    companion object {

        private const val ARG_CALL_TO_CONTROLLER_IS_AVAILABLE = "ARG_CALL_TO_CONTROLLER_IS_AVAILABLE"

        /**
         * Passing the flag through arguments rather than a field lets Android restore it when it
         * recreates the fragment.
         */
        fun create(callToControllerIsAvailable: Boolean): TimeLimitToFinishJobExceededDialog {
            return TimeLimitToFinishJobExceededDialog().apply {
                arguments = bundleOf(ARG_CALL_TO_CONTROLLER_IS_AVAILABLE to callToControllerIsAvailable)
            }
        }
    }
}
