/*
 * Collects a parcel receiver's name and phone for one stop of a booking, then moves the job to a
 * preset status once the receiver is saved. The create factory stores the booking id, stop id and
 * next status in the arguments bundle. The positive action and the phone keyboard's Go key share
 * one path: check that both fields are non-blank, then pass the values to
 * AddReceiverActionViewModel. Its state is observed here: Success dismisses the dialog and asks
 * ChangeStatusViewModel for the stored next status, while InvalidPhone hides progress and shakes
 * the phone field.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SubmitDialog
import com.telsaria.taxi.mobile.driver.core.utils.hideProgress
import com.telsaria.taxi.mobile.driver.core.utils.onEditorAction
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.shake
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogAddParcelReceiverBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.AddReceiverActionViewModel
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import java.util.UUID

class AddParcelReceiverDialog() : SubmitDialog() {

    /// region - Args -

    companion object {
        const val REQUEST_KEY = "EDIT_RECIPIENT_REQUEST_KEY"
        const val REQUEST_RESULT = "EDIT_RECIPIENT_REQUEST_RESULT"

        private const val ARG_BOOKING_ID = "BOOKING_ID"
        private const val ARG_STOP_ID = "ARG_STOP_ID"
        private const val ARG_NEXT_STATUS = "ARG_NEXT_STATUS"

        /**
         * The three values go into the bundle as Serializable. The non-null casts in
         * positiveAction and in the Success branch depend on all three keys being present, so
         * build this dialog through create rather than the bare constructor.
         */
        fun create(bookingId: UUID, stopId: UUID, nextStatus: JobStatus) = AddParcelReceiverDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_BOOKING_ID, bookingId)
                putSerializable(ARG_STOP_ID, stopId)
                putSerializable(ARG_NEXT_STATUS, nextStatus)
            }
        }
    }

    /// endregion

    /// region - UI -

    private lateinit var binding: LayoutDialogAddParcelReceiverBinding

    /// endregion

    /// region - Interactions -

    private val viewModel by activityViewModels<AddReceiverActionViewModel>()

    private val changeStatusViewModel: ChangeStatusViewModel by extActivityViewModels()

    /// endregion

    override fun onContentViewInflated(contentView: View) {
        // binding is lateinit and is first read in onViewCreated, so this inflation callback must
        // run before onViewCreated or that access throws.
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nameTextView = binding.nameEditText
        // Moving to the next field is allowed only with a non-blank name
        nameTextView.onEditorAction(EditorInfo.IME_ACTION_NEXT, {
            // also leaves validateName's result unchanged as the lambda's value; the shake is only
            // a side effect for a blank name.
            validateName().also { valid ->
                if (!valid) binding.nameEditText.shake(binding.nameEditText)
            }
        })
        val phoneEditText = binding.phoneEditText
        // Pressing Go on the phone field runs the same validation and submission as the dialog's
        // positive action.
        phoneEditText.onEditorAction(EditorInfo.IME_ACTION_GO) {
            positiveAction(this)
        }

        viewModel.state.observe(viewLifecycleOwner) {
            Logger.i("State = $it")

            // States other than these two cause no change here.
            when (it) {
                is ScreenState.Success<*> -> {
                    dismiss()
                    // The next status comes from the arguments, not from the success payload, so
                    // it is always the value given to create.
                    changeStatusViewModel.changeStatus(requireArguments().getSerializable(ARG_NEXT_STATUS)!! as JobStatus)
                }
                is AddReceiverActionViewModel.State.InvalidPhone -> {
                    // Clears the progress indicator so the user can correct the number and submit
                    // again.
                    hideProgress()
                    binding.phoneEditText.shake(binding.phoneEditText)
                }
            }
        }
    }

    /// region - Validation -

    private fun validateName(): Boolean {
        // Null text and whitespace-only text both count as missing, so a name of three spaces
        // fails.
        return !binding.nameEditText.text.isNullOrBlank()
    }

    private fun validatePhone(): Boolean {
        return !binding.phoneEditText.text.isNullOrBlank()
    }

    /// endregion

    /// region - BaseDialog -

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_add_parcel_receiver

    override val positiveAction: (BaseDialog) -> Unit
        get() = {
            when {
                // The branches are checked in order, so when both fields are blank only the name
                // field shakes; the phone is checked on a later attempt.
                !validateName() -> binding.nameEditText.shake(binding.nameEditText)
                !validatePhone() -> binding.phoneEditText.shake(binding.phoneEditText)
                else -> viewModel.addParcelReceiver(
                    bookingId = requireArguments().getSerializable(ARG_BOOKING_ID)!! as UUID,
                    stopId = requireArguments().getSerializable(ARG_STOP_ID)!! as UUID,
                    name = binding.nameEditText.text.toString(),
                    phone = binding.phoneEditText.text.toString()
                )
            }
        }

    override val title
        get() = getString(R.string.addParcelReceiverDialog_title)

    /// endregion

}
