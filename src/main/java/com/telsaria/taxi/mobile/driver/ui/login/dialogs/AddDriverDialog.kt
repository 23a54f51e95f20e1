/*
 * Edits a list of driver callsigns in a confirm dialog. The starting list arrives through create
 * and is copied into the view model. Text entry adds a callsign when the user presses the positive
 * button or the keyboard's done action, and the adapter's callback removes one. Each Success state
 * redraws the list. The negative button asks the view model to save, and its SaveCallsignsState is
 * posted as a fragment result before the dialog dismisses itself.
 */
package com.telsaria.taxi.mobile.driver.ui.login.dialogs

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.addAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.getAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.removeAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogAddDriverBinding
import com.telsaria.taxi.mobile.driver.ui.login.adapter.DriverCallsignAdapter
import com.telsaria.taxi.mobile.driver.ui.login.vm.AddDriverViewModel

class AddDriverDialog : ConfirmDialog() {
    companion object {
        /**
         * Callers listen on ADD_DIALOG_REQUEST_KEY and read the saved callsigns from
         * ADD_DIALOG_RESULT_KEY in the result bundle.
         */
        const val ADD_DIALOG_REQUEST_KEY = "ADD_DIALOG_REQUEST_KEY"
        const val ADD_DIALOG_RESULT_KEY = "ADD_DIALOG_RESULT_KEY"

        private const val ARG_CALLSIGNS = "ARG_CALLSIGNS"

        /**
         * The list goes into the arguments bundle so it survives fragment recreation, and it is
         * read back with getSerializable.
         */
        fun create(callsigns: List<String>): AddDriverDialog {
            return AddDriverDialog().apply {
                arguments = bundleOf(ARG_CALLSIGNS to callsigns)
            }
        }
    }

    /**
     * The factory runs only when no view model exists yet for this dialog, so after recreation the
     * edited list is kept rather than rebuilt from the arguments.
     */
    private val viewModel: AddDriverViewModel by viewModels {
        viewModelFactory {
            AddDriverViewModel(
                (requireArguments().getSerializable(ARG_CALLSIGNS) as List<String>).toMutableList()
            )
        }
    }
    /**
     * Detached in onPause and re-attached in onResume, so the listener is active only while the
     * dialog is resumed.
     */
    private var contentLayoutListener = getAdjustContentLayoutListener()

    private lateinit var binding: LayoutDialogAddDriverBinding

    override fun onContentViewInflated(contentView: View) {
        binding = provideBinding(contentView)
    }

    override fun onPause() {
        removeAdjustContentLayoutListener(contentLayoutListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        addAdjustContentLayoutListener(contentLayoutListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomBinding.buttonsConfirmView.apply {
            onNegativeClick {
                viewModel.saveCallsigns()
            }
            onPositiveClick {
                viewModel.addDriver(binding.callsign.text.toString())
                // The field is cleared after each add so the next callsign starts empty.
                binding.callsign.text?.clear()
            }
        }

        binding.callsign.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    viewModel.addDriver(text.toString())
                    text?.clear()
                }
                // True is returned for every action, not only done, so every editor action is
                // treated as handled.
                true
            }
        }

        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = DriverCallsignAdapter {
                viewModel.removeDriver(it)
            }
        }

        // Bound to viewLifecycleOwner so updates stop once the dialog's view is destroyed.
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is ScreenState.Success<*> -> {
                    (it.data as? List<String>)?.let {
                        (binding.recycler.adapter as DriverCallsignAdapter).setData(it)
                    }
                }
                is AddDriverViewModel.State.SaveCallsignsState -> {
                    // The result is set before dismiss so the listener gets the list.
                    setFragmentResult(
                        ADD_DIALOG_REQUEST_KEY, bundleOf(
                            ADD_DIALOG_RESULT_KEY to it.callsigns
                        )
                    )
                    dismiss()
                }
            }
        }
    }

    override fun getContentLayoutResId() = R.layout.layout__dialog_add_driver

    override val title: String get() = getString(R.string.addDriverDialog_title)

    override val positiveButtonTitle: String get() = getString(R.string.addDriverDialog_positiveButton)

    override val negativeButtonTitle: String get() = getString(R.string.addDriverDialog_negativeButton)
}
