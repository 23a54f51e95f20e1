/*
 * Adds a passenger to a booking or edits an existing one. The booking id and optional passenger
 * are passed as fragment arguments into a per-dialog data view model, which sets the title and the
 * prefilled fields. On submit, validated input goes to an activity-scoped action view model. The
 * dialog dismisses itself once that model's state reports success. The binding is assigned in
 * onContentViewInflated, so every other use of it relies on that call coming first.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SubmitDialog
import com.telsaria.taxi.mobile.driver.core.utils.onEditorAction
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.shake
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogEditPassengerBinding
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditPassengerActionViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditPassengerDataViewModel
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditPassengerDataViewModelFactory
import java.util.UUID

class EditPassengerDialog : SubmitDialog() {
    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        private const val ARG_PASSENGER = "ARG_PASSENGER"

        /**
         * The instance comes from fragmentInjector rather than a constructor, and a null passenger
         * means add mode.
         */
        fun create(bookingId: UUID, passenger: Passenger? = null): EditPassengerDialog {
            return fragmentInjector.editPassengerDialog.apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_BOOKING_ID, bookingId)
                    putParcelable(ARG_PASSENGER, passenger)
                }
            }
        }
    }

    private lateinit var binding: LayoutDialogEditPassengerBinding
    /**
     * This model is shared with the host activity, so its state outlives this dialog.
     */
    private val actionViewModel: EditPassengerActionViewModel by activityViewModels()
    /**
     * The factory reads the arguments lazily on first access, so create must have set them or
     * requireArguments throws.
     */
    private val dataViewModel: EditPassengerDataViewModel by viewModels {
        EditPassengerDataViewModelFactory(
            requireArguments().getSerializable(ARG_BOOKING_ID) as UUID,
            requireArguments().getParcelable(ARG_PASSENGER)
        )
    }

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_edit_passenger
    /**
     * A null passenger selects the add title, and any other value selects the edit title.
     */
    override val title: String
        get() = if (dataViewModel.passenger == null) getString(R.string.passengerAddDialog_title)
        else getString(R.string.passengerAddDialog_edit_title)

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    /**
     * The getter builds a new lambda on each access. It saves nothing when validation fails and
     * passes the original passenger, which is null in add mode, plus the raw text of both fields.
     * The phone field is not checked.
     */
    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
            if (validate()) {
                actionViewModel.savePassenger(
                    dataViewModel.bookingId,
                    dataViewModel.passenger,
                    binding.nameEditText.text.toString(),
                    binding.phoneEditText.text.toString()
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataViewModel.passenger?.let { passenger ->
            if (!passenger.name.isNullOrEmpty()) {
                binding.nameEditText.setText(passenger.name)
            }
            binding.phoneEditText.setText(passenger.phoneNumber)
        }
        // Next on the name field only runs validate, which shakes the field if it is empty, and
        // the result is discarded.
        binding.nameEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT, { validate() })
        // Go on the phone field submits exactly as the positive action does.
        binding.phoneEditText.onEditorAction(EditorInfo.IME_ACTION_GO) { positiveAction(this@EditPassengerDialog) }
        // Observing with viewLifecycleOwner detaches the observer with the view. Only Success
        // dismisses the dialog, and other states are only logged.
        actionViewModel.state.observe(viewLifecycleOwner) {
            Logger.i("State = $it")
            if (it is ScreenState.Success<*>) {
                dismiss()
            }
        }
    }

    private fun validate(): Boolean {
        // Blank covers null, empty or whitespace only, so "  " fails and shakes the field.
        return if (binding.nameEditText.text.isNullOrBlank()) {
            binding.nameEditText.shake(binding.nameEditText)
            false
        } else true
    }

}
