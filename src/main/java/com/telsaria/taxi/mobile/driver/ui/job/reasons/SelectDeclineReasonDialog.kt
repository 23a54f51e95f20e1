/*
 * Decline-reason dialog that returns its choice to the caller as a fragment result instead of
 * calling a view model. When the reason list loads successfully and contains a custom reason, it
 * inserts a text field just below the list. Text typed there is written into that custom Reason
 * object, so the returned reason text is what the driver typed. Picking a reason shows or hides
 * the field and the keyboard, and pause and resume hide or restore the keyboard for a visible
 * field.
 */
package com.telsaria.taxi.mobile.driver.ui.job.reasons

import android.animation.LayoutTransition
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.text.Editable
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.TextChangedAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.db.data.Reason.Companion.custom
import com.telsaria.taxi.mobile.driver.ui.views.CustomEditText
import java.util.UUID

/**
 * "Причина отклонения" dialog.
 */
class SelectDeclineReasonDialog : SelectReasonDialog() {

    /**
     * Looked up on every access; it stays null until addCustomReasonEditText has inflated the
     * field.
     */
    private val customReasonEditText: CustomEditText? get() = baseDialogBinding.contentContainer.findViewById(R.id.customReasonEditText)

    override val title: String
        get() = getString(R.string.selectDeclineReasonDialog_title)

    override val message: String
        get() = getString(R.string.selectDeclineReasonDialog_msg)

    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            Logger.i("Click positive button")
            val requestKey = requireArguments().getString(REQUEST_KEY)!!
            val result = Bundle().apply {
                putSerializable(SelectReasonDialog.ARG_BOOKING_ID, dataViewModel.bookingId)
                // Null when no reason is selected.
                putString(ARG_REASON, dataViewModel.activeReason?.text)
                putInt(REQUEST_RESULT, Activity.RESULT_OK)
            }
            setFragmentResult(requestKey, result)
            dismiss()
        }

    private fun addCustomReasonEditText() {
        // Returns without adding any view when the reasons are not loaded or none of them is
        // custom.
        val customReason = dataViewModel.reasons?.firstOrNull { it.custom } ?: return
        with(baseDialogBinding.contentContainer) {
            layoutTransition = LayoutTransition()
            // The field goes at the index just after contentLayout, so it sits directly under the
            // reason list.
            addView(
                layoutInflater.inflate(R.layout.layout__custom_decline_reason, this, false),
                indexOfChild(baseDialogBinding.contentLayout) + 1,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        customReasonEditText?.apply {
            setText(customReason.text)
            // Starts visible only if the already active reason is the custom one.
            visibility = if (dataViewModel.activeReason?.custom.isTrue()) View.VISIBLE else View.GONE
            editText.addTextChangedListener(object : TextChangedAdapter() {
                override fun afterTextChanged(s: Editable?) {
                    // Mutates the Reason object held in the data view model's list, so the result
                    // carries the typed text while that reason is active.
                    customReason.text = s.toString()
                }
            })
        }
    }

    private fun updateCustomReasonEditText(activeReason: Reason) {
        customReasonEditText?.apply {
            // Returns early when visibility already matches, so the keyboard is toggled only on a
            // real change. Example: tapping the custom reason twice shows the field and keyboard
            // once, and the second tap returns here.
            if (activeReason.custom) {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                    requestFocus()
                } else return
            } else {
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                } else return
            }
            systemKeyboard(if (visibility == View.VISIBLE) View.VISIBLE else View.GONE)
        }
    }

    /**
     * The field is updated before the base class handles the selection.
     */
    override fun onReasonItemClick(reason: Reason): (View?) -> Unit = { view ->
        updateCustomReasonEditText(reason)
        super.onReasonItemClick(reason).invoke(view)
    }

    override fun onScreenStateReceived(screenState: ScreenState) {
        super.onScreenStateReceived(screenState)
        if (screenState is ScreenState.Success<*>) {
            addCustomReasonEditText()
        }
    }

    override fun onResume() {
        super.onResume()
        if (customReasonEditText?.isVisible.isTrue()) {
            customReasonEditText?.apply {
                // The keyboard is shown again after a 300 ms delay, and only when the field is
                // visible.
                postDelayed(
                    {
                        systemKeyboard(View.VISIBLE)
                    }, 300
                )
            }
        }
    }

    override fun onPause() {
        // Hides the keyboard before the base pause runs.
        customReasonEditText?.systemKeyboard(View.GONE)
        super.onPause()
    }

    companion object {
        private const val REQUEST_KEY = "REQUEST_KEY"
        const val ARG_REASON = "ARG_REASON"

        /**
         * Defaults are a random booking id and the DECLINE type, while requestKey has no default
         * and must always be given.
         */
        fun create(
            bookingId: UUID = UUID.randomUUID(),
            reasonType: Reason.Type = Reason.Type.DECLINE,
            requestKey: String
        ): SelectDeclineReasonDialog {
            return SelectDeclineReasonDialog().apply {
                arguments = bundleOf(
                    ARG_BOOKING_ID to bookingId,
                    ARG_REASONS_TYPE to reasonType,
                    REQUEST_KEY to requestKey
                )
                Logger.i("Show SelectDeclineReasonDialog: bookingId = $bookingId")
            }
        }
    }
}
