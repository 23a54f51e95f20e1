/*
 * Shows a non-cancelable dialog with a booking's final client price and how it is paid, closed
 * through one overridable button action. create stores the booking number and FinalPrice in
 * arguments that onViewCreated reads with requireArguments, so instances must be built through
 * create. One lazily inflated binding root serves as both the AlertDialog's view and the
 * fragment's view.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogFinalPriceBinding
import com.telsaria.taxi.mobile.driver.db.data.FinalPrice

open class FinalPriceDialog : DialogFragment() {
    private val binding by lazy {
        LayoutDialogFinalPriceBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that back presses and outside touches cannot close the
        // dialog; only the positive button action can.
        isCancelable = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape__dialog_main_bg)
        binding.titleTextView.text = getString(
            R.string.finalPriceDialog_title,
            requireArguments().getString(ARG_BOOKING_NUMBER)
        )
        // as? gives null when the argument is absent or not a FinalPrice, and then no price fields
        // are filled.
        val finalPrice = requireArguments().getSerializable(ARG_FINAL_PRICE) as? FinalPrice
        finalPrice?.also {
            binding.priceTextView.text = it.clientPrice
            // In the split case, entry 0 of clientPrices fills the main line and entry 1 fills the
            // additional line. Each line shows the name of the payment type whose code matches
            // that entry's paymentCode.
            if (it.isSplitPayment()) {
                val mainAmount = it.clientPrices!![0]
                binding.mainAmountTextView.text = getString(
                    R.string.finalPriceDialog_splitPaymentTypeFormat,
                    mainAmount.price,
                    it.paymentTypes.first { pt -> pt.code == mainAmount.paymentCode }.name
                )
                val additionalAmount = it.clientPrices!![1]
                with(binding.additionalAmountTextView) {
                    visibility = View.VISIBLE
                    text = getString(
                        R.string.finalPriceDialog_splitPaymentTypeFormat,
                        additionalAmount.price,
                        it.paymentTypes.first { pt -> pt.code == additionalAmount.paymentCode }.name
                    )
                }
            } else {
                // For a single payment, only the first payment type's name is shown, with no
                // amount on this line.
                binding.mainAmountTextView.text = getString(
                    R.string.finalPriceDialog_paymentTypeFormat,
                    it.paymentTypes.first().name
                )
            }
        }
        binding.positiveButton.setOnClickListener(object: SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                positiveButtonAction(this@FinalPriceDialog)
            }
        })
    }

    /**
     * Open so that a subclass can replace the click behavior; the default lambda ignores its
     * argument and dismisses this dialog.
     */
    open val positiveButtonAction: (DialogFragment) -> Unit
        get() {
            return { _ ->
                dismiss()
            }
        }

    companion object {
        private const val ARG_BOOKING_NUMBER = "ARG_BOOKING_NUMBER"
        private const val ARG_FINAL_PRICE = "ARG_FINAL_PRICE"

        fun create(number: String, price: FinalPrice): FinalPriceDialog {
            // The instance comes from fragmentInjector and may be a subclass; for example,
            // create("1042", price) puts "1042" into the title format.
            return fragmentInjector.finalPriceDialog.apply {
                arguments = Bundle().apply {
                    putString(ARG_BOOKING_NUMBER, number)
                    putSerializable(ARG_FINAL_PRICE, price)
                }
            }
        }
    }
}
