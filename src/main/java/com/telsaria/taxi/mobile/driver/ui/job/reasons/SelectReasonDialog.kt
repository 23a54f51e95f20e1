/*
 * Base dialog that lets the driver pick one reason for a booking from a radio-style list. A view
 * model, built from the booking id and reason type in the fragment arguments, publishes a screen
 * state. While loading, the dialog is hidden; on success it is shown and filled with one button
 * per reason, or with a message if there are none. Clicks move the check between buttons and store
 * the choice as the view model's active reason.
 */
package com.telsaria.taxi.mobile.driver.ui.job.reasons

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.onSingleClick
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogSelectReasonBinding
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.db.data.Reason.Companion.custom
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.SelectReasonDataViewModel
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsRadioButton
import java.util.UUID

/**
 * Dialog for choosing a reason from a single-choice list.
 */
abstract class SelectReasonDialog : ConfirmDialog() {

    /**
     * Both arguments must be set before this is first read, because requireArguments throws
     * without a bundle and the casts fail if a key is absent.
     */
    val dataViewModel by viewModels<SelectReasonDataViewModel> {
        viewModelFactory {
            SelectReasonDataViewModel(
                requireArguments().getSerializable(ARG_BOOKING_ID) as UUID,
                requireArguments().getSerializable(ARG_REASONS_TYPE) as Reason.Type,
            )
        }
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.layout__dialog_select_reason
    }

    lateinit var binding: LayoutDialogSelectReasonBinding

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with the view lifecycle owner stops updates once the dialog's views are
        // destroyed.
        dataViewModel.state.observe(viewLifecycleOwner) { screenState ->
            Logger.i("Data State = $screenState")

            onScreenStateReceived(screenState)
        }
    }

    open fun onScreenStateReceived(screenState: ScreenState) {
        when (screenState) {
            is ScreenState.Loading ->
                hideDialog()
            is ScreenState.Success<*> ->  {
                enterDialog()
                addContent()
            }
            else -> {}
        }
    }

    fun addContent() {
        val reasons = dataViewModel.reasons
        // A null or empty list falls back to the message text instead of an empty group.
        if (reasons.isNullOrEmpty()) {
            addMessage()
        } else {
            addReasonsList()
        }
    }

    private fun addReasonsList() {
        view?.findViewById<TextView>(R.id.messageTextView)?.isVisible = false
        binding.reasonsLayout.isVisible = true

        val reasons = dataViewModel.reasons
        // Buttons are added in list order, so child i of reasonsLayout belongs to reason i, and
        // clearReasonSelection relies on that.
        reasons?.forEach { reason ->
            val reasonButton = layoutInflater.inflate(
                R.layout.layout__item_reason,
                binding.reasonsLayout,
                false
            ) as SettingsRadioButton

            reasonButton.text = getReasonName(reason)
            // The check comes from the view model's active reason, so an earlier choice shows
            // again when the list is rebuilt.
            reasonButton.isChecked = (reason == dataViewModel.activeReason)

            reasonButton.onSingleClick(onReasonItemClick(reason))

            binding.reasonsLayout.addView(reasonButton)
        }
    }

    /**
     * Unchecking comes before activeReason is reassigned, because clearReasonSelection finds the
     * button through the old active reason; reversed, it would uncheck the button just clicked.
     */
    open fun onReasonItemClick(reason: Reason): (view: View?) -> Unit = {
        clearReasonSelection()
        (it as SettingsRadioButton).isChecked = true

        dataViewModel.activeReason = reason
    }

    private fun clearReasonSelection() {
        val activeReasonIndex = dataViewModel.indexOfActiveReason()

        // -1 means no reason is active yet, so there is nothing to uncheck.
        if (activeReasonIndex != -1) {
            (binding.reasonsLayout.getChildAt(activeReasonIndex) as SettingsRadioButton).isChecked =
                false
        }
    }


    private fun getReasonName(reason: Reason): String {
        // Custom reasons show one fixed localized label instead of their own name.
        return if (reason.custom) {
            getString(R.string.selectDeclineReasonDialog_customReason)
        } else {
            reason.name
        }
    }

    /**
     * Passing null clears the text but still shows the message view and hides the list.
     */
    fun addMessage(message: String? = this.message) {
        view?.findViewById<TextView>(R.id.messageTextView)?.apply {
            text = message
            isVisible = true
        }

        binding.reasonsLayout.isVisible = false
    }

    fun isDialogDisplayed(): Boolean = baseDialogBinding.contentContainer.isVisible

    companion object {
        const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        const val ARG_REASONS_TYPE = "ARG_REASONS_TYPE"
    }
}
