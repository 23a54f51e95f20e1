/*
 * Confirms and carries out removal of a booking's driver notes. The create method takes a dialog
 * instance from the fragment injector and stores the booking id in its arguments. A view model
 * built from that id does the removal when the positive action fires. The dialog watches the view
 * model's state and closes every open dialog once the removal succeeds.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.closeAllDialogs
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.RemoveConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.RemoveDriverNoteViewModel
import java.util.UUID

class RemoveDriverNotesDialog : RemoveConfirmDialog() {

    /**
     * Built lazily on first access, so the booking id argument set by create must already be
     * present.
     */
    private val viewModel: RemoveDriverNoteViewModel by viewModels {
        viewModelFactory { RemoveDriverNoteViewModel(getBookingId()) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confirmDialogBinding?.messageTextView?.setText(R.string.jobDetails_notes_remove_dialog_msg)

        // Only success is acted on; every other state is just logged, and the dialog stays open.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("Action State = $state")
            when (state) {
                is ScreenState.Success<*> -> {
                    closeAllDialogs()
                }
            }
        }
    }

    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            viewModel.removeDriverNote()
        }

    private fun getBookingId(): UUID {
        // Throws if the arguments are missing or the stored value is not a UUID.
        return requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
    }

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        fun create(bookingId: UUID): RemoveDriverNotesDialog {
            // Replaces any arguments already on the injected instance.
            return getFragmentInjector().removeDriverNotesDialog.apply {
                arguments = bundleOf(ARG_BOOKING_ID to bookingId)
            }
        }
    }

}
