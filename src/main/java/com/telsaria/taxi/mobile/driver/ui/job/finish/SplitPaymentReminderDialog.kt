/*
 * Shows a reminder of how much of a booking is paid in cash and how much by card, built on
 * BaseDialog's content and bottom-button layouts. The booking id goes through the fragment
 * arguments into the view model factory. The inflation callbacks store the bindings, and
 * onViewCreated then uses them, so those callbacks have to run first. The view model's state
 * either fills the cash and card lines with the price highlighted or closes the dialog, and the OK
 * button reports back to the view model.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogMessageButtonBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogSplitPaymentReminderBinding
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.ui.job.finish.vm.SplitPaymentReminderDialogViewModel
import java.util.UUID

class SplitPaymentReminderDialog: BaseDialog() {

    private val viewModel: SplitPaymentReminderDialogViewModel by viewModels {
        viewModelFactory {
            // requireArguments throws if the dialog was built without arguments, so instances
            // should come from create, which stores the UUID under the key read here.
            SplitPaymentReminderDialogViewModel(requireArguments().getSerializable(ARG_BOOKING_ID) as UUID)
        }
    }

    companion object{
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        fun create(bookingId: UUID) = SplitPaymentReminderDialog().apply {
            arguments = bundleOf(ARG_BOOKING_ID to bookingId)
        }

        /**
         * Colours and bolds only the first occurrence of priceText, so the formatted message must
         * contain it. For example, "Collect 12.50" with "12.50" gives start 8 and end 13.
         */
        private fun withHighlightedPrice(origMessage: String, context: SplitPaymentReminderDialog, priceText: String): SpannableString {
            val spannableOrigMsg = SpannableString(origMessage)
            val priceStartIndex = origMessage.indexOf(priceText)
            val priceEndIndex = priceStartIndex + priceText.length
            spannableOrigMsg.setSpan(
                ForegroundColorSpan(context.requireContext().getColor(R.color.primary_color_red)),
                priceStartIndex,
                priceEndIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Uses the same start and end as the colour span, so the highlighted text is both red
            // and bold.
            spannableOrigMsg.setSpan(
                StyleSpan(Typeface.BOLD),
                priceStartIndex,
                priceEndIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableOrigMsg
        }
    }

    /**
     * Set in onContentViewInflated; fillDescription throws if it runs before that.
     */
    private lateinit var contentBinding: LayoutDialogSplitPaymentReminderBinding

    private lateinit var bottomBinding: LayoutDialogMessageButtonBinding

    override fun onContentViewInflated(contentView: View) {
        contentBinding = provideBinding(contentView)
    }

    override fun onBottomButtonContentViewInflated(bottomContentView: View) {
        bottomBinding = provideBinding(bottomContentView)
    }

    override val title: String get() = getString(R.string.splitPaymentReminderDialog_title)
    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_split_payment_reminder
    override fun getBottomButtonContentViewLayoutResId(): Int= R.layout.layout__dialog_message_button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads bottomBinding, so onBottomButtonContentViewInflated must already have run.
        with(bottomBinding.confirmButton) {
            setText(getString(R.string.common_ok))
            setIconDrawable(R.drawable.ic_dialog_positive_button)
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    Logger.i("Confirm button click")
                    viewModel.driverNotified()
                }
            })
        }

        // Success data that is not a list is ignored, and any other state leaves the dialog as it
        // is.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Success<*> -> {
                    (state.data as? List<Pair<PaymentType, String>>)?.let {
                        fillDescription(paymentToPrice = it)
                    }
                }
                is SplitPaymentReminderDialogViewModel.State.Dismiss -> dismiss()
            }
        }
    }

    private fun fillDescription(paymentToPrice: List<Pair<PaymentType, String>>) {
        // Only the first cash entry is shown. With no cash entry, the view keeps its layout
        // visibility and text.
        paymentToPrice.firstOrNull { it.first.isCashPayment() }?.also {
            val (_, messagePrice) = it
            contentBinding.cashTextView.run {
                text = withHighlightedPrice(getString(R.string.splitPaymentReminderDialog_cashMsg, messagePrice), this@SplitPaymentReminderDialog, messagePrice)
                isVisible = true
            }
        }
        // Handles the card line the same way, using the first entry whose type isPOSPayment.
        paymentToPrice.firstOrNull { it.first.isPOSPayment() }?.also {
            val (_, messagePrice) = it
            contentBinding.cardTextView.run {
                text = withHighlightedPrice(getString(R.string.splitPaymentReminderDialog_cardMsg, messagePrice), this@SplitPaymentReminderDialog, messagePrice)
                isVisible = true
            }
        }
    }
}
