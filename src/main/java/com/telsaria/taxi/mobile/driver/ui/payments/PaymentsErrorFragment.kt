/*
 * Shows an error message given at creation and lets the driver retry loading payments. create()
 * puts the message into the arguments bundle, and onViewCreated reads it back into the placeholder
 * text. The retry button calls reload() on the PaymentsViewModel owned by the parent fragment, so
 * this fragment must be hosted as a child of another fragment.
 */
package com.telsaria.taxi.mobile.driver.ui.payments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.databinding.FragmentPaymentErrorBinding
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsViewModel

class PaymentsErrorFragment : BaseFragment() {

    private val binding: FragmentPaymentErrorBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentPaymentErrorBinding::class.java)::bind
    )

    // The view model is shared with the parent fragment
    private val paymentsViewModel: PaymentsViewModel by viewModels({ requireParentFragment() })

    override fun getLayoutId() = R.layout.fragment__payment_error

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // requireArguments() throws if the fragment has no arguments, so instances should come
            // from create(); if the key is absent the text is set to null.
            placeholderMessage.text = requireArguments().getString(ARG_ERROR_MESSAGE)

            placeholderRetryButton.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    paymentsViewModel.reload()
                }
            })
        }
    }

    companion object {

        /**
         * The message travels in the arguments bundle, which the framework restores when it
         * re-creates the fragment.
         */
        fun create(message: String): PaymentsErrorFragment {
            return PaymentsErrorFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ERROR_MESSAGE, message)
                }
            }
        }

        private const val ARG_ERROR_MESSAGE = "ARG_ERROR_MESSAGE"
    }
}
