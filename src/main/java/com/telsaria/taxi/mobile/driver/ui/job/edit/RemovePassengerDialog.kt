/*
 * Shows a confirmation dialog for removing a passenger from a booking. The create method puts the
 * booking id and passenger into the fragment arguments, and the data view model is built from
 * them. The message shows the passenger's name in bold, or a variant without a name. The positive
 * action asks the activity-scoped action view model to remove the passenger, and a success state
 * from it closes all dialogs.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.closeAllDialogs
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.RemoveConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.setBoldText
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.RemovePassengerActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.RemovePassengerDataViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.RemovePassengerDataViewModelFactory
import java.util.UUID

class RemovePassengerDialog : RemoveConfirmDialog() {

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_PASSENGER = "ARG_PASSENGER"

        /**
         * The instance comes from the fragment injector, not a constructor, and the booking id and
         * passenger travel only through the arguments bundle.
         */
        fun create(bookingId: UUID, passenger: Passenger) =
            getFragmentInjector().removePassengerDialog.apply {
                arguments = bundleOf(
                    ARG_BOOKING_ID to bookingId,
                    ARG_PASSENGER to passenger
                )
            }
    }

    /**
     * Scoped to the activity, so its removal state outlives this dialog and is shared with other
     * fragments of the same activity.
     */
    private val actionViewModel: RemovePassengerActionViewModel by activityViewModels()

    /**
     * Arguments are read lazily on first access, so both keys set by create must be present; a
     * missing passenger fails the non-null assertion.
     */
    private val dataViewModel: RemovePassengerDataViewModel by viewModels {
        RemovePassengerDataViewModelFactory(
            requireArguments().getSerializable(ARG_BOOKING_ID) as UUID,
            requireArguments().getParcelable(ARG_PASSENGER)!!
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // message text
        confirmDialogBinding?.messageTextView?.run {
            // A null or empty name selects the nameless message; otherwise the name is formatted
            // into the message and made bold.
            if (dataViewModel.passenger.name.isNullOrEmpty())
                setText(R.string.passengerActions_removeConfirmationDialog_withoutNameMsg)
            else
                setBoldText(
                    boldText = dataViewModel.passenger.name!!,
                    fullText = getString(R.string.passengerActions_removeConfirmationDialog_msg, dataViewModel.passenger.name)
                )
        }

        // Any Success state closes every dialog, not only this one.
        actionViewModel.state.observe(viewLifecycleOwner) { state: ScreenState ->
            Logger.i("Action State = " + state)
            if (state is ScreenState.Success<*>) closeAllDialogs()
        }
    }

    /**
     * The dialog parameter is ignored; removal uses the booking id and passenger held by the data
     * view model.
     */
    override val positiveAction: ((BaseDialog) -> Unit) get() = {
        actionViewModel.removePassenger(dataViewModel.bookingId, dataViewModel.passenger)
    }

}
