/*
 * Runs the payment screen, where an amount is keyed in on a bottom-sheet keypad and a card payment
 * is started and tracked. The transaction request comes from the fragment arguments in onCreate
 * and is sent once to the view model as Request.Setup. Each button click is mapped to a Request
 * and handed to the view model. The view model answers with State, which renderState draws in
 * full, and with one-off Events, which handleEvent uses to move the keypad sheet, hide the
 * progress spinner or finish the activity with a result. Completion goes through BaseFragment's
 * back callback, because this class's own back handling does nothing.
 */
package com.obdatra.sdk.hips.ui.internal.view.payment

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obdatra.sdk.core.internal.ext.toMoney
import com.obdatra.sdk.core.internal.model.Money
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.result.PaymentResult
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.databinding.FragmentHipsSdkUiPaymentBinding
import com.obdatra.sdk.hips.ui.internal.HipsSdkUi
import com.obdatra.sdk.hips.ui.internal.base.BaseFragment
import com.obdatra.sdk.hips.ui.internal.ext.initToolbar
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor.Event
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor.Request
import com.obdatra.sdk.hips.ui.internal.view.payment.HipsUiPaymentInteractor.State
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.longClicks
import io.reactivex.rxjava3.core.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class HipsUiPaymentFragment : BaseFragment() {

    /**
     * Read from the HipsSdkUi singleton the first time the view model is needed, not when the
     * fragment is constructed.
     */
    private val viewModelFactory by lazy { HipsSdkUi.instance.viewModelFactory }
    /**
     * Uses this fragment as the ViewModelStoreOwner, so the same view model instance, and its
     * state, is returned after the fragment's view or the activity is recreated.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        )[HipsUiPaymentViewModel::class.java]
    }

    /**
     * Assigned in onCreate, which runs before onViewCreated reads it to build the Setup request.
     */
    private lateinit var transactionRequest: HipsUiTransaction.Request

    /**
     * Set only between onCreateView and onDestroyView; every binding!! in this class relies on
     * being called inside that window.
     */
    private var binding: FragmentHipsSdkUiPaymentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing or has another type, the cast throws, so this fragment must
        // be created with this key set to a HipsUiTransaction.Request.
        transactionRequest =
            arguments?.get("com.obdatra.sdk.hips.ui.internal:request") as HipsUiTransaction.Request
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHipsSdkUiPaymentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views when the view is destroyed, while the fragment itself may live on in the
        // back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup screen
        binding!!.hipsPaymentToolbar.root.also {
            // Back navigation is switched off here, in line with the no-op onBackPressCallback
            // below.
            initToolbar(it, backEnabled = false)
        }
        // Setup is sent only on a fresh start; after recreation the retained view model already
        // holds the request and its progress, and sending it again would set it up a second time.
        if (savedInstanceState == null) {
            viewModel.addObserver(
                Observable.just(Request.Setup(transactionRequest))
            )
        }

        bindViews()

        // drawer
        BottomSheetBehavior.from(binding!!.hipsPaymentKeyboard.root).apply {
            // The keypad sheet starts hidden and is opened only by a ShowKeyboard event.
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        // theme
        requireActivity().window.statusBarColor = themeOptions.toolbarColor
        // Luminance runs from 0 to 1. A white toolbar gives 1.0, which is above 0.5, so the status
        // bar gets the light appearance with dark icons. Black gives 0 and keeps light icons.
        ViewCompat.getWindowInsetsController(
            requireActivity().window.decorView
        )?.isAppearanceLightStatusBars =
            ColorUtils.calculateLuminance(themeOptions.toolbarColor) > 0.5
        binding!!.hipsPaymentToolbar.root.setBackgroundColor(themeOptions.toolbarColor)
        binding!!.hipsPaymentToolbar.hipsSdkCancelBtn.setTextColor(themeOptions.toolbarTextColor)
        binding!!.hipsPaymentToolbar.hipsSdkLogo.setImageDrawable(themeOptions.toolbarLogoDrawable)
        binding!!.hipsSdkPaymentContent.setBackgroundColor(themeOptions.backgroundColor)
        binding!!.hipsPaymentStatus.setTextColor(themeOptions.paymentStatusTextColor)
        binding!!.hipsPaymentSummary.setTextColor(themeOptions.paymentSummaryTextColor)
        binding!!.hipsSdkLog.setTextColor(themeOptions.paymentStatusDebugLogTextColor)
        binding!!.hipsPaymentProgress.apply {
            // MULTIPLY blends the theme colour into the spinner's drawable rather than swapping in
            // a new drawable.
            this.indeterminateDrawable
                .setColorFilter(
                    PorterDuffColorFilter(themeOptions.paymentStatusProgressColor, PorterDuff.Mode.MULTIPLY)
                )
        }
    }

    /**
     * Every click stream is passed through bindToLifecycle and then mapped to a Request. The
     * delete key sends Delete on a tap and Reset on a long press. The pay button passes this
     * fragment so the reference is read at the moment of the click.
     */
    private fun bindViews() {
        viewModel.addObserver(
            binding!!.hipsPaymentKeyboard.demoDigit1.clicks().compose(bindToLifecycle()).map { addOne(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit2.clicks().compose(bindToLifecycle()).map { addTwo(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit3.clicks().compose(bindToLifecycle()).map { addThree(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit4.clicks().compose(bindToLifecycle()).map { addFour(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit5.clicks().compose(bindToLifecycle()).map { addFive(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit6.clicks().compose(bindToLifecycle()).map { addSix(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit7.clicks().compose(bindToLifecycle()).map { addSeven(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit8.clicks().compose(bindToLifecycle()).map { addEight(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit9.clicks().compose(bindToLifecycle()).map { addNine(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit00.clicks().compose(bindToLifecycle()).map { addHundred(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigit0.clicks().compose(bindToLifecycle()).map { addTen(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigitDel.clicks().compose(bindToLifecycle()).map { deleteDigit(Unit) },
            binding!!.hipsPaymentKeyboard.demoDigitDel.longClicks().compose(bindToLifecycle()).map { resetAmount(Unit) },
            binding!!.hipsPaymentKeyboard.hipsSdkPaymentBtn.clicks().compose(bindToLifecycle()).map { startPayment(this) },
            binding!!.hipsPaymentToolbar.hipsSdkCancelBtn.clicks().compose(bindToLifecycle()).map { cancelPress(Unit) },
        )

        // Observed with viewLifecycleOwner so callbacks stop at onDestroyView, before binding is
        // cleared.
        viewModel.observeState.observe(viewLifecycleOwner, ::renderState)
        viewModel.observeEvent.observe(viewLifecycleOwner, ::handleEvent)
    }

    /**
     * Redraws every bound field from the whole State each time, so the screen depends only on the
     * latest state and not on earlier calls.
     */
    private fun renderState(state: State) {
        logger.log(TAG, "onRender: $state")

        // render log output in UI
        binding!!.hipsSdkLog.text = state.log

        // Made of the currency symbol, a space, and the cent total as formatted by toMoney.
        val displayAmount = "${state.currency.symbol} ${state.totalAmountInCents.toMoney()}"
        binding!!.hipsPaymentKeyboard.demoAmount.text = displayAmount
        // Each render writes the state's reference into the editable description field, which
        // startPayment later reads back.
        binding!!.hipsPaymentKeyboard.demoDescription.setText(state.hipsPaymentRequest.reference)

        binding!!.hipsPaymentSummary.text = getString(
            R.string.hips_sdk_ui_charging_amount,
            state.totalAmountInCents.toMoney()
        )

        binding!!.hipsPaymentToolbar.hipsSdkCancelBtn.apply {
            isVisible = state.isCancelBtnEnabled
        }

        binding!!.hipsPaymentStatus.apply {
            // Picks the status text from the current payment step. A result type not listed falls
            // through to else and leaves the previous text unchanged.
            when (state.paymentResult) {
                is PaymentResult.TipFlowStart -> {
                    text = getString(R.string.hips_sdk_ui_adding_tip)
                }

                is PaymentResult.TipFlowComplete -> {
                    text = getString(R.string.hips_sdk_ui_tip_flow_complete)
                }

                is PaymentResult.StartContactlessTransaction -> {
                    text = getString(R.string.hips_sdk_ui_contactless_transaction_in_progress)
                }

                is PaymentResult.StartChipTransaction -> {
                    text = getString(R.string.hips_sdk_ui_chip_transaction_in_progress)
                }

                is PaymentResult.StartSwipeTransaction -> {
                    text = getString(R.string.hips_sdk_ui_swipe_transaction_in_progress)
                }

                is PaymentResult.InsertOrSwipe -> {
                    text = getString(R.string.hips_sdk_ui_insert_or_swipe)
                }

                is PaymentResult.InsertCard -> {
                    text = getString(R.string.hips_sdk_ui_insert_card)
                }

                is PaymentResult.SwipeCard -> {
                    text = getString(R.string.hips_sdk_ui_swipe_card)
                }

                is PaymentResult.ContactingAcquirer -> {
                    text = getString(R.string.hips_sdk_ui_contacting_acquirer)
                }

                is PaymentResult.ProcessingAuthentication -> {
                    text = getString(R.string.hips_sdk_ui_processing_authorizing)
                }

                is PaymentResult.ScaStepUpRequired -> {
                    text = getString(R.string.hips_sdk_ui_sca_step_up_required)
                }

                is PaymentResult.PaymentTransaction -> {
                    val transaction = state.paymentResult as PaymentResult.PaymentTransaction
                    // The approved or declined wording depends only on the transactionApproved
                    // flag of the wrapped transaction result.
                    val msg: Int = if (transaction.result.hipsTransactionResult.transactionApproved) {
                        R.string.hips_sdk_ui_transaction_approved
                    } else {
                        R.string.hips_sdk_ui_transaction_declined
                    }
                    text = getString(msg)
                }

                else -> {
                    // no-op
                }
            }
        }

        // Checked after the when, so the cancelled text replaces whatever status the payment
        // result set.
        if (state.isTransactionCancelled) {
            binding!!.hipsPaymentStatus.apply {
                text = getString(R.string.hips_sdk_ui_transaction_cancelled)
            }
        }

        // enable the pay button after connection error
        if (state.connectionError != null) {
            // Re-enables the pay button and resets its label so payment can be retried; this
            // fragment itself never disables the button.
            binding!!.hipsPaymentKeyboard.hipsSdkPaymentBtn.apply {
                isEnabled = true
                text = getString(R.string.hips_sdk_ui_pay)
            }
        }
        // enable the pay button after payment error
        if (state.paymentError != null) {
            // Same recovery as for a connection error, applied when the payment itself failed.
            binding!!.hipsPaymentKeyboard.hipsSdkPaymentBtn.apply {
                isEnabled = true
                text = getString(R.string.hips_sdk_ui_pay)
            }
        }
    }

    /**
     * Handles one-time events. The spinner is hidden on a connection failure, an approval or a
     * decline, and the summary is shown once a payment starts.
     */
    private fun handleEvent(event: Event) {
        logger.log(TAG, "onEvent: $event")
        when (event) {
            is HipsUiPaymentInteractor.Event.OnConnectionFailure -> {
                binding!!.hipsPaymentProgress.isInvisible = true
            }

            is HipsUiPaymentInteractor.Event.OnPaymentStarted -> {
                binding!!.hipsPaymentSummary.isVisible = true
            }

            is HipsUiPaymentInteractor.Event.OnPaymentApproved -> {
                binding!!.hipsPaymentProgress.isInvisible = true
            }

            is HipsUiPaymentInteractor.Event.OnPaymentDeclined -> {
                binding!!.hipsPaymentProgress.isInvisible = true
            }

            is HipsUiPaymentInteractor.Event.HandleCancelPayment -> {
                // Sets the activity result before leaving, so the caller receives RESULT_CANCELED
                // with no data.
                requireActivity().setResult(Activity.RESULT_CANCELED)
                // Calls BaseFragment's version directly, because this class's override does
                // nothing.
                super.onBackPressCallback()
            }

            is HipsUiPaymentInteractor.Event.ShowKeyboard -> {
                BottomSheetBehavior.from(binding!!.hipsPaymentKeyboard.root).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            is HipsUiPaymentInteractor.Event.HideKeyboard -> {
                BottomSheetBehavior.from(binding!!.hipsPaymentKeyboard.root).apply {
                    state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            is HipsUiPaymentInteractor.Event.OnTransactionCompleted -> {
                // A completed transaction and a failed one are both returned as RESULT_OK under
                // the same extra key. They differ only in the value stored there.
                requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to event.transactionResult))
                    }
                )
                super.onBackPressCallback()
            }

            is HipsUiPaymentInteractor.Event.OnTransactionFailed -> {
                requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtras(bundleOf("com.obdatra.sdk.hips.ui.internal:result" to event.transactionFailure))
                    }
                )
                super.onBackPressCallback()
            }

            // Listed so the when covers these events, but they have no effect on this screen.
            HipsUiPaymentInteractor.Event.OpenSettings, HipsUiPaymentInteractor.Event.Shake -> {}
        }
    }

    /**
     * Overridden so the back button cannot leave the screen mid-payment; the screen exits only
     * through the super calls in handleEvent.
     */
    override fun onBackPressCallback() {
        // no-op, back press is ignored on this screen
    }

    /**
     * Mappers from click emissions to Requests. Each one takes an ignored Unit and builds a new
     * Request. Keys 1 to 9 send Money of their own number, the 0 key sends Money(10) and the 00
     * key sends Money(100). How an Add changes the total is up to the view model.
     */
    private companion object {

        const val TAG = "HipsUiPaymentFragment"

        fun addOne(unit: Unit): Request = Request.Add(Money(1))

        fun addTwo(unit: Unit): Request = Request.Add(Money(2))

        fun addThree(unit: Unit): Request = Request.Add(Money(3))

        fun addFour(unit: Unit): Request = Request.Add(Money(4))

        fun addFive(unit: Unit): Request = Request.Add(Money(5))

        fun addSix(unit: Unit): Request = Request.Add(Money(6))

        fun addSeven(unit: Unit): Request = Request.Add(Money(7))

        fun addEight(unit: Unit): Request = Request.Add(Money(8))

        fun addNine(unit: Unit): Request = Request.Add(Money(9))

        fun addTen(unit: Unit): Request = Request.Add(Money(10))

        fun addHundred(unit: Unit): Request = Request.Add(Money(100))

        fun deleteDigit(unit: Unit): Request = Request.Delete

        fun resetAmount(unit: Unit): Request = Request.Reset

        /**
         * Trims the description text when the pay button is clicked, so "  Table 4 " is sent as
         * "Table 4". It needs the binding to still be set at the time of the click.
         */
        fun startPayment(screen: HipsUiPaymentFragment, ): Request {
            val reference = screen.binding!!.hipsPaymentKeyboard.demoDescription.text.trim().toString()
            return Request.StartPaymentPressed(reference)
        }

        fun cancelPress(unit: Unit): Request = Request.CancelPress
    }
}
