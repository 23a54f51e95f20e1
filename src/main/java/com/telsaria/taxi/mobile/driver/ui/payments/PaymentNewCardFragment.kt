/*
 * Collects a new payment card's number, expiry, CVC and holder name, then validates the card and
 * passes it to the parent fragment's PaymentsViewModel to save or to pay with. Text watchers group
 * the number into blocks of four digits, detect the card type to set the CVC length limit and the
 * card image, and move focus to the next field once a field is full. PaymentsNewCardViewModel,
 * built from the mode, publishes a UiState that sets which buttons show and whether the CVC field
 * is used. The cvcEnabled flag starts true until that state arrives, and makeCreditCard, validate
 * and the year watcher all read it.
 */
package com.telsaria.taxi.mobile.driver.ui.payments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.CreditCardUtils
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.shake
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.FragmentPaymentNewCardBinding
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.db.data.enums.CreditCardNumberType
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsNewCardViewModel
import com.telsaria.taxi.mobile.driver.ui.payments.vm.PaymentsViewModel

class PaymentNewCardFragment : BaseFragment() {

    companion object {
        private const val ARG_PAYMENT_MODE = "ARG_PAYMENT_MODE"

        /**
         * The fragment must be built here, because the lazy mode cast fails when the arguments
         * bundle has no ARG_PAYMENT_MODE.
         */
        fun create(mode: PaymentMode): PaymentNewCardFragment {
            return PaymentNewCardFragment().apply {
                arguments = bundleOf(ARG_PAYMENT_MODE to mode)
            }
        }
    }

    /**
     * Starts as null, so the first number change always differs from it and applies a CVC filter
     * and card image.
     */
    private var creditCardType: CreditCardNumberType? = null

    private val binding by FragmentViewBindingProperty(FragmentViewBinder(FragmentPaymentNewCardBinding::class.java)::bind)

    private val mode: PaymentMode by lazy { arguments?.getSerializable(ARG_PAYMENT_MODE) as PaymentMode }

    /**
     * Copied from the latest UiState and read later when building, validating and moving focus.
     */
    private var cvcEnabled = true

    override fun getLayoutId() = R.layout.fragment__payment_new_card

    /**
     * Scoped to the parent fragment so the host screen shares the same instance, which means this
     * fragment must be nested in another fragment.
     */
    private val paymentsViewModel: PaymentsViewModel by viewModels(ownerProducer = ::requireParentFragment)

    private val viewModel: PaymentsNewCardViewModel by viewModels(
        factoryProducer = { viewModelFactory { PaymentsNewCardViewModel(mode) } }
    )

    /**
     * Strips the grouping spaces the number watcher inserts, so "4111 1111" becomes "41111111".
     * The CVC is left null while the field is disabled.
     */
    private fun makeCreditCard(): CreditCard = CreditCard(
        number = binding.cardNumberEditText.text.toString().replace(" ", ""),
        expiryMonth = binding.monthEditText.text.toString(),
        expiryYear = binding.yearEditText.text.toString(),
        securityNumber = if (cvcEnabled) binding.cvcEditText.text.toString() else null,
        holderName = binding.cardHolderEditText.text.toString()
    )

    /**
     * Runs the checks in a fixed order: number, holder name, CVC, month, year. Only the first
     * failing field is shaken and focused, and the result is false.
     */
    private fun validate(creditCard: CreditCard): Boolean = when {
        !creditCard.isValidNumber() -> {
            binding.cardNumberEditText.shake()
            binding.cardNumberEditText.requestFocus()
            false
        }
        !creditCard.isValidHolderName() -> {
            binding.cardHolderEditText.shake()
            binding.cardHolderEditText.requestFocus()
            false
        }
        // The CVC is checked only while it is enabled, to match the null securityNumber from
        // makeCreditCard.
        cvcEnabled && !creditCard.isValidSecurityNumber() -> {
            binding.cvcEditText.shake()
            binding.cvcEditText.requestFocus()
            false
        }
        !creditCard.isValidMonth() -> {
            binding.monthEditText.shake()
            binding.monthEditText.requestFocus()
            false
        }
        !creditCard.isValidYear() -> {
            binding.yearEditText.shake()
            binding.yearEditText.requestFocus()
            false
        }
        else -> true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Every length that is a multiple of 5 marks a separator position. If the text
                // ends in a space there, for example after a backspace turns "1234 5" into "1234
                // ", the space is removed to leave "1234".
                if (s.isNotEmpty() && s.length % 5 == 0 && s[s.length - 1] == ' ') s.delete(s.length - 1, s.length)
                // A digit typed at a multiple-of-5 length gets a space before it, so "12345"
                // becomes "1234 5". This happens only while the text splits into at most four
                // space-separated groups.
                if (s.isNotEmpty() && s.length % 5 == 0 && Character.isDigit(s[s.length - 1])
                    && TextUtils.split(s.toString(), " ").size <= 4
                ) {
                    s.insert(s.length - 1, " ")
                }
                // The type is detected again on every edit, but the filter and image change only
                // when the type changes.
                val currentType = CreditCardUtils.getCreditCardTypeByNumber(s.toString())
                if (currentType != creditCardType) {
                    creditCardType = currentType
                    binding.cvcEditText.filters = arrayOf(InputFilter.LengthFilter(currentType.securityNumberLength))
                    binding.cardImageView.setImageResource(CreditCardUtils.getCreditCardNumberTypeResourceId(currentType))
                }
            }
        })
        binding.monthEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Two month characters move focus and the keyboard to the year field.
                if (s.length == 2) {
                    binding.yearEditText.requestFocus()
                    binding.yearEditText.systemKeyboard()
                }
            }
        })
        binding.yearEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // A two-character year moves on to the CVC field, or straight to the holder name
                // when the CVC is disabled.
                if (s.length == 2) {
                    if (cvcEnabled) {
                        binding.cvcEditText.requestFocus()
                        binding.cvcEditText.systemKeyboard()
                    } else {
                        binding.cardHolderEditText.requestFocus()
                        binding.cardHolderEditText.systemKeyboard()
                    }
                }
            }
        })
        binding.cvcEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Reads the limit that the number watcher set. Before any number is typed there is
                // no LengthFilter, so the DEFAULT type's length is used instead.
                val cvcMaxLength = binding.cvcEditText.filters.firstNotNullOfOrNull { it as? InputFilter.LengthFilter }
                    ?.max ?: CreditCardNumberType.DEFAULT.securityNumberLength
                if (s == null) return
                // With a 3-digit limit, for example, typing the third digit moves focus to the
                // holder name.
                if (s.length == cvcMaxLength) {
                    binding.cardHolderEditText.requestFocus()
                    binding.cardHolderEditText.systemKeyboard()
                }
            }
        })
        // On Done, browse mode saves at once, while payment mode only focuses the pay button so
        // the user still confirms the payment. Returning true consumes the action.
        binding.nameTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                when (mode) {
                    PaymentMode.BROWSE -> binding.saveButton.performClick()
                    PaymentMode.MAKE_PAYMENT -> binding.payButton.requestFocus()
                }
                true
            } else {
                false
            }
        }
        binding.saveCheckbox.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                // The checked state set here is what the pay button later reads.
                binding.saveCheckbox.isChecked = !binding.saveCheckbox.isChecked
                Logger.i("Checkbox click: new state = ${binding.saveCheckbox.isChecked}")
            }
        })
        binding.saveButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                val creditCard = makeCreditCard()
                // An invalid card stops here, and nothing reaches the view model.
                if (validate(creditCard)) paymentsViewModel.saveNewCard(creditCard)
            }
        })
        binding.payButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                val creditCard = makeCreditCard()
                if (validate(creditCard)) {
                    // The checkbox state is sent as the flag asking to keep the card after the
                    // payment.
                    val isCreditCardForSale = binding.saveCheckbox.isChecked
                    paymentsViewModel.payNewCard(creditCard, isCreditCardForSale)
                }
            }
        })
        // Only Success states whose data is a UiState are applied, and all other states are
        // ignored.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                with(state.data) {
                    if (this is PaymentsNewCardViewModel.UiState) {
                        binding.nameTextView.text = driverName
                        // isInvisible keeps the checkbox's layout space when it is hidden.
                        binding.saveCheckbox.isInvisible = saveAfterPaymentVisible.isFalse()
                        binding.saveButton.isVisible = saveWithoutPaymentVisible
                        binding.payButton.isVisible = paymentVisible
                        // The balance is formatted into the pay button label.
                        binding.payButton.text = getString(R.string.payments_pay_button, balance)
                        // Inside with(), cvcEnabled resolves to the UiState's value. The next line
                        // copies it into the fragment field that the other handlers use.
                        binding.cvcEditText.isVisible = cvcEnabled
                        this@PaymentNewCardFragment.cvcEnabled = cvcEnabled
                    }
                }
            }
        }
    }
}
