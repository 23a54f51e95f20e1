/*
 * Shows the driver's name, balance, a message and two buttons, all filled from the UI state of its
 * own view model. Button clicks are not handled here but passed to a view model scoped to the
 * parent fragment, which opens saved cards in browse mode or the pay-now flow. Only Success states
 * holding a PaymentsBalanceViewModel.UiState change the views, and each one rewrites every text,
 * visibility and the enabled flag.
 */
package com.telsaria.taxi.mobile.driver.ui.payments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.databinding.FragmentPaymentBalanceBinding
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsBalanceViewModel
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsViewModel

class PaymentBalanceFragment: BaseFragment() {

    val binding: FragmentPaymentBalanceBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentPaymentBalanceBinding::class.java)::bind
    )

    /**
     * Scoped to the parent fragment, so this instance is shared with the parent and any other
     * child that asks the same way; requireParentFragment throws if this fragment is not hosted
     * inside another fragment.
     */
    private val paymentsViewModel: PaymentsViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    val viewModel: PaymentsBalanceViewModel by extViewModels()

    override fun getLayoutId(): Int {
        return R.layout.fragment__payment_balance
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.myCardsButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                paymentsViewModel.openSavedCard(PaymentMode.BROWSE)
            }
        })
        binding.payNowButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                paymentsViewModel.openPayNow()
            }
        })

        // Bound to the view lifecycle, so updates stop once the view is destroyed; loading or
        // error states leave the views as they last were.
        viewModel.state.observe( viewLifecycleOwner ) { screenState ->
            if (screenState is ScreenState.Success<*>) {
                val uiState = screenState.data
                if (uiState is PaymentsBalanceViewModel.UiState) {
                    binding.nameTextView.text = uiState.driverName
                    binding.debtTextView.text = uiState.balance
                    // One flag controls both the label and the amount, so they are always shown or
                    // hidden together.
                    binding.yourDebtIsTextView.visibility = if (uiState.balanceVisible) View.VISIBLE else View.GONE
                    binding.debtTextView.visibility = if (uiState.balanceVisible) View.VISIBLE else View.GONE
                    binding.messageTextView.text = uiState.message
                    binding.messageTextView.visibility = if (uiState.messageVisible) View.VISIBLE else View.GONE
                    binding.myCardsButton.visibility = if (uiState.myCardsVisible) View.VISIBLE else View.GONE
                    binding.payNowButton.visibility = if (uiState.payNowVisible) View.VISIBLE else View.GONE
                    // The pay-now button can stay visible while disabled, because visibility and
                    // enabled state come from separate fields.
                    binding.payNowButton.isEnabled = uiState.payNowEnabled
                }
            }
        }
    }
}
