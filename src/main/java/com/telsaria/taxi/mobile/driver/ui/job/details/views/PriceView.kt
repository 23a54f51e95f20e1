package com.telsaria.taxi.mobile.driver.ui.job.details.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.databinding.ViewJobDetailsPriceBinding
import com.telsaria.taxi.mobile.driver.db.data.IPrice
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.PriceByStatus

/**
 * Price block of the job details: driver and client price rows, the main and additional payment
 * types, and the list of extras. Rows without data are hidden.
 */
class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewJobDetailsPriceBinding.inflate(LayoutInflater.from(context), this)

    private fun formatAmount(amount: java.math.BigDecimal) =
        PreferencesManager.Common.Remote.Settings.formatAmount(amount)

    private fun showPriceRow(layout: View, title: AppCompatTextView, text: AppCompatTextView, price: String?, caption: String?) {
        layout.isVisible = price != null
        text.text = price
        caption?.let { title.text = it }
    }

    /**
     * Payment rows show the caption of the payment type and its share: the split price for its
     * code when the client price is split, else the amount of the payment type.
     */
    private fun updatePaymentViews(clientPrice: PriceByStatus?, paymentTypes: List<PaymentType>) {
        fun amountOf(paymentType: PaymentType): String? =
            clientPrice?.prices?.firstOrNull { it.paymentCode == paymentType.code }?.price
                ?: paymentType.amount.takeIf { it.signum() > 0 }?.let(::formatAmount)

        val main = paymentTypes.firstOrNull { it.isMainPayment() }
        val additional = paymentTypes.firstOrNull { it.isAdditionalPayment() }
        with(binding) {
            mainPaymentLayout.isVisible = main != null
            main?.let {
                mainPaymentImageView.setImageResource(PaymentType.getIconByPaymentType(it.code))
                mainPaymentTitleTextView.text = it.getCaption()
                mainPaymentTextView.text = amountOf(it)
            }
            additionalPaymentLayout.isVisible = additional != null
            additional?.let {
                additionalPaymentImageView.setImageResource(PaymentType.getIconByPaymentType(it.code))
                additionalPaymentTitleTextView.text = it.getCaption()
                additionalPaymentTextView.text = amountOf(it)
            }
            paymentDivider.isVisible = main != null || additional != null
            priceDivider.isVisible = paymentDivider.isVisible
        }
    }

    fun updatePriceViews(driverPrice: PriceByStatus?, clientPrice: PriceByStatus?, paymentTypes: List<PaymentType>) {
        with(binding) {
            showPriceRow(driverPriceLayout, driverPriceTitleTextView, driverPriceTextView, driverPrice?.price, driverPrice?.caption)
            showPriceRow(clientPriceLayout, clientPriceTitleTextView, clientPriceTextView, clientPrice?.price, clientPrice?.caption)
            pricesDivider.isVisible = driverPrice != null || clientPrice != null
        }
        updatePaymentViews(clientPrice, paymentTypes)
    }

    /**
     * Variant for the finish screens: the first row carries the tips (hidden when null), the second
     * the price. The resources are those of the calling screen.
     */
    fun updatePriceViews(tips: String?, price: PriceByStatus?, paymentTypes: List<PaymentType>, res: Resources) {
        with(binding) {
            showPriceRow(driverPriceLayout, driverPriceTitleTextView, driverPriceTextView, tips, res.getString(R.string.priceView_tipsTitle))
            showPriceRow(clientPriceLayout, clientPriceTitleTextView, clientPriceTextView, price?.price, price?.caption)
            pricesDivider.isVisible = tips != null || price != null
        }
        updatePaymentViews(price, paymentTypes)
    }

    /**
     * One row per extra: its name and amount.
     */
    fun updateExtrasViews(price: IPrice) {
        with(binding) {
            extraTitleTextView.isVisible = true
            extrasListLayout.isVisible = true
            extrasListLayout.removeAllViews()
            price.extras.forEach { extra ->
                extrasListLayout.addView(AppCompatTextView(context).apply {
                    text = "${extra.name}: ${formatAmount(extra.amount)}"
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    fun hideExtrasViews() {
        with(binding) {
            extraTitleTextView.isVisible = false
            extrasListLayout.isVisible = false
            addExtraDividerView.isVisible = false
        }
    }

    /**
     * Shows the add button on the extras divider.
     */
    fun setAddExtraButtonOnClickListener(onClick: (view: View) -> Unit) {
        binding.addExtraDividerView.isVisible = true
        binding.addExtraDividerView.setAddButtonOnClickListener(onClick)
    }
}
