/*
 * Shows a dialog that can't be cancelled, where the driver prints the stored receipt as a driver
 * or customer copy, or closes it. Button clicks call printReceipt on the activity-scoped
 * ComcabFinishJobViewModel. The dialog then follows that model's shared state: a print in progress
 * swaps the buttons for a progress bar, success brings them back, and an error dismisses the
 * dialog.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.finish

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.vm.ComcabFinishJobViewModel
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutDialogSelectReceiptTypeBinding

class SelectReceiptTypeDialog : DialogFragment() {

    /**
     * Scoped to the activity, so this dialog sees the same receipt and state that the finish-job
     * screen set through finishBooking.
     */
    private val finishJobViewModel: ComcabFinishJobViewModel by extActivityViewModels()
    /**
     * Lazy, so onCreateDialog and onCreateView both get the one inflated root.
     */
    private val binding: LayoutDialogSelectReceiptTypeBinding by lazy {
        LayoutDialogSelectReceiptTypeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so a back press or an outside touch does not dismiss it; in
        // this class, only the close button or an error state does.
        setCancelable(false)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape__dialog_main_bg)

        binding.printDriverCopyButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                // The localized copy label is substituted into the receipt format string held by
                // the view model.
                finishJobViewModel.printReceipt(getString(R.string.receiptTypeCopy_driver))
            }
        })
        binding.printCustomerCopyButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                finishJobViewModel.printReceipt(getString(R.string.receiptTypeCopy_customer))
            }
        })
        binding.closeButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                dismiss()
            }
        })

        // This state stream is shared with the finish-job flow, so a Success from finishBooking
        // also lands in the Success branch; other states are ignored.
        finishJobViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is ComcabFinishJobViewModel.State.PrintState -> {
                    // Hiding both buttons keeps a second print from starting until the printer
                    // returns a state.
                    binding.printDriverCopyButton.isInvisible = true
                    binding.printCustomerCopyButton.isInvisible = true
                    binding.progressBar.apply {
                        isVisible = true
                        startProgress()
                    }
                }

                is ScreenState.Success<*> -> {
                    binding.printDriverCopyButton.isVisible = true
                    binding.printCustomerCopyButton.isVisible = true
                    binding.progressBar.isInvisible = true
                }

                is ScreenState.Error -> {
                    dismiss()
                }
            }
        }
    }
}
