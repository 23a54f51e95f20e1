/*
 * Lets the driver edit the notes of one booking in a submit dialog. The dialog must be made
 * through create, which stores the booking id in the fragment arguments. The view model reads that
 * id when it is first used. Notes from the view model fill the text field while the dialog is
 * resumed, and the positive button sends the field's text back to be saved. The dialog closes
 * itself once the view model reports a Success state.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.SubmitDialog
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogEditDriverNotesBinding
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.EditDriverNotesViewModel
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EditDriverNotesDialog : SubmitDialog() {

    lateinit var binding: LayoutDialogEditDriverNotesBinding

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_edit_driver_notes

    override val title: String
        get() = getString(R.string.jobDetails_notes_edit_dialog_title)

    /**
     * Read from the arguments on each access; a missing bundle or key throws, so this only works
     * on instances built by create.
     */
    private val bookingId: UUID
        get() = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID

    /**
     * The factory first runs when viewModel is first used, and only then is bookingId read.
     */
    private val viewModel: EditDriverNotesViewModel by viewModels {
        viewModelFactory {
            EditDriverNotesViewModel(bookingId)
        }
    }

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the dialog is RESUMED and restarts on each resume; a
            // note value already written to the text field is not written again, so text the
            // driver typed but did not save survives a pause.
            var appliedNote: Any? = Unit
            // Starting appliedNote at Unit makes the first emitted note differ from it, so that
            // note is written.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.note
                    .collectLatest {
                        if (it != appliedNote) {
                            appliedNote = it
                            binding.notesEditText.setText(it)
                        }
                    }
            }
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.i("State = $state")
            // Only Success closes the dialog; every other state leaves it open so the driver can
            // retry.
            when (state) {
                is ScreenState.Success<*> -> dismiss()
                else -> {
                }
            }
        }
    }

    override val positiveAction: (BaseDialog) -> Unit
        get() = { _ ->
            viewModel.saveDriverNotes(binding.notesEditText.text.toString())
        }

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        fun create(bookingId: UUID): EditDriverNotesDialog {
            // The instance comes from the injector, and the arguments are set on it before it is
            // returned.
            return getFragmentInjector().editDriverNotesDialog.apply {
                arguments = bundleOf(ARG_BOOKING_ID to bookingId)
            }
        }
    }
}
