/*
 * Cancel-order reason dialog built on SelectReasonDialog. It supplies its own title, message and
 * confirm action, and the confirm action passes the booking id and the chosen reason to an
 * activity-scoped action view model. Screen states from the data view model decide the layout.
 * CancelUnavailable shows a message with confirm disabled, CancelAvailable shows the reason list
 * with confirm enabled, and any other state goes to the base class. The dialog closes once the
 * action view model reports success or error.
 */
package com.telsaria.taxi.mobile.driver.ui.job.reasons

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.SelectCancelReasonActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.allocate.vm.SelectReasonDataViewModel
import java.util.UUID

/**
 * "Отмена заказа" dialog.
 */
class SelectCancelReasonDialog : SelectReasonDialog() {

    /**
     * Scoped to the host activity, so this instance is the one other fragments of that activity
     * get for the same type.
     */
    private val actionViewModel by activityViewModels<SelectCancelReasonActionViewModel>()

    override val title: String
        get() = getString(R.string.selectCancelReasonDialog_title)

    override val message: String
        get() = getString(R.string.selectCancelReasonDialog_msg)

    /**
     * The getter builds a new lambda on each read, so booking id and active reason are read at
     * click time; a null active reason is passed through unchanged.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            actionViewModel.cancel(dataViewModel.bookingId, dataViewModel.activeReason)
        }

    override fun onScreenStateReceived(screenState: ScreenState) {
        // enterDialog runs only when the dialog is not yet shown, so repeated states update the
        // existing dialog instead of entering it again.
        if (screenState is SelectReasonDataViewModel.State.CancelUnavailable) {
            if (isDialogDisplayed().not()) {
                enterDialog()
            }
            addMessage(screenState.msg)
            bottomBinding.buttonsConfirmView.setPositiveButtonEnabled(false)
        } else if (screenState is SelectReasonDataViewModel.State.CancelAvailable) {
            if (isDialogDisplayed().not()) {
                enterDialog()
            }
            addContent()
            bottomBinding.buttonsConfirmView.setPositiveButtonEnabled(true)
        } else super.onScreenStateReceived(screenState)
    }

    @Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only Success and Error close the dialog; every other action state, such as an
        // in-progress one, leaves it open.
        actionViewModel.state.observe(viewLifecycleOwner) { screenState ->
            Logger.i("Action State = $screenState")
            when (screenState) {
                is ScreenState.Success<*>, is ScreenState.Error -> dismiss()
                else -> {
                }
            }
        }
    }

    companion object {
        fun create(bookingId: UUID): SelectCancelReasonDialog {
            // The instance comes from the fragment injector rather than a constructor, and the
            // arguments fix the reason type to CANCEL.
            return getFragmentInjector().selectCancelReasonDialog.apply {
                arguments = bundleOf(
                    ARG_BOOKING_ID to bookingId,
                    ARG_REASONS_TYPE to Reason.Type.CANCEL,
                )
                Logger.i("Show SelectCancelReasonDialog: bookingId = $bookingId")
            }
        }
    }
}
