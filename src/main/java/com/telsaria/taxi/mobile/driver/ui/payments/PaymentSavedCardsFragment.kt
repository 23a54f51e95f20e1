/*
 * Shows the driver's saved payment cards for one payment mode and lets the driver pick a card, pay
 * with it, add a new card or delete one after confirming. A local view model built from the mode
 * emits screen state, which is pushed into the card adapter, texts and buttons. Paying, opening a
 * new card and deleting go to a view model shared with the parent fragment. Deletion passes
 * through a confirm dialog whose result comes back under a request key, with the card id in the
 * result bundle.
 */
package com.telsaria.taxi.mobile.driver.ui.payments

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentPaymentSavedCardsBinding
import com.telsaria.taxi.mobile.driver.ui.payments.adapter.CreditCardAdapter
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsSavedCardsViewModel
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsViewModel
import java.util.UUID

class PaymentSavedCardsFragment : BaseFragment() {

    private val binding: FragmentPaymentSavedCardsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentPaymentSavedCardsBinding::class.java)::bind
    )

    /**
     * Needs the argument set by create; without it, the non-null cast throws on first access.
     */
    private val mode: PaymentMode by lazy { arguments?.getSerializable(ARG_PAYMENT_MODE) as PaymentMode }

    /**
     * Scoped to the parent fragment, so this screen shares one instance with the parent rather
     * than making its own.
     */
    private val paymentsViewModel: PaymentsViewModel by viewModels({ requireParentFragment() })

    private val viewModel: PaymentsSavedCardsViewModel by viewModels {
        viewModelFactory {
            PaymentsSavedCardsViewModel(mode)
        }
    }

    /**
     * The delete dialog carries the card id in its bundle, so the result listener below knows
     * which card to remove.
     */
    private val cardsAdapter = CreditCardAdapter(
        onClick = {
            viewModel.selectCard(it)
        },
        onDelete = { card ->
            showDialogFragment(
                ConfirmDialog.create(
                    title = getString(R.string.payments_card_deleteDialog_title),
                    message = getString(R.string.payments_card_deleteDialog_message, card.number),
                    requestKey = DELETE_CARD_REQUEST_KEY,
                    bundle = bundleOf(DELETE_CARD_ID_ARG to card.id)
                )
            )
        }
    )

    override fun getLayoutId(): Int = R.layout.fragment__payment_saved_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.payWithAnotherCardButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                paymentsViewModel.openNewCard(mode)
            }
        })
        binding.payButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                val selectedCardId = cardsAdapter.selectedCardId
                // A tap does nothing unless a card is selected and the adapter's validation
                // passes; the adapter's CVC is sent with the card id.
                if (selectedCardId != null && cardsAdapter.validate()) {
                    paymentsViewModel.paySavedCard(selectedCardId, cardsAdapter.getCvc())
                }
            }
        })
        binding.cardsRecyclerView.adapter = cardsAdapter

        viewModel.state.observe(viewLifecycleOwner) { screenState ->
            val uiState = (screenState as? ScreenState.Success<*>)?.data
            // Any state other than a successful UiState is ignored, so the views keep their last
            // values.
            if (uiState is PaymentsSavedCardsViewModel.UiState) {
                cardsAdapter.setCards(uiState.cardList, uiState.cvcRequired, uiState.selectedCardId)
                binding.nameTextView.text = uiState.driverName
                binding.costTextView.isVisible = uiState.balanceVisible
                binding.payButton.isEnabled = uiState.paymentEnabled
                binding.payButton.isVisible = uiState.paymentVisible
                // With newCardAndPay set, the secondary button reads as paying with another card;
                // otherwise it reads as adding a new card.
                binding.payWithAnotherCardButton.text = getString(
                    if (uiState.newCardAndPay) {
                        R.string.payments_pay_with_another_card_button
                    } else {
                        R.string.payments_new_card_button
                    }
                )

                binding.payButton.text = getString(R.string.payments_pay_button, uiState.balance)
                binding.costTextView.text = getString(R.string.payments_pay_button, uiState.balance)
            }
        }

        // Registered on the activity's fragment manager under the dialog's request key, and tied
        // to the view lifecycle so it is dropped when the view is destroyed.
        activity?.supportFragmentManager?.setFragmentResultListener(
            DELETE_CARD_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, resultBundle ->
            if (resultBundle.getInt("REQUEST_RESULT") == Activity.RESULT_OK) {
                val cityId: UUID = resultBundle.getSerializable(DELETE_CARD_ID_ARG) as UUID
                paymentsViewModel.deleteCard(cityId)
            }
        }
    }

    companion object {
        private const val ARG_PAYMENT_MODE = "ARG_PAYMENT_MODE"
        private const val DELETE_CARD_REQUEST_KEY = "DELETE_CARD_REQUEST_KEY"
        private const val DELETE_CARD_ID_ARG = "DELETE_CARD_ID_ARG"

        /**
         * Stores the mode in the arguments, which the framework restores when it recreates the
         * fragment, so the lazy mode read still finds it.
         */
        fun create(mode: PaymentMode) = PaymentSavedCardsFragment().apply {
            arguments = bundleOf(ARG_PAYMENT_MODE to mode)
        }
    }
}
