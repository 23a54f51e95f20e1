/*
 * Replaces the base status button with a pair of cash and card finish buttons when a booking
 * reaches drop-off. The finish row is inflated into this view at construction and starts hidden.
 * Callers register handlers through the click setters. On each status change, setStatus chooses
 * which view to show and enables each finish button from the booking's available payment types.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isTaxicardJob
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.onLongClick
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.StatusContext
import com.telsaria.taxi.mobile.driver.ui.main.views.MainStatusButton
import com.telsaria.taxi.mobile.driver.v2.comcab.databinding.LayoutFinishButtonsBinding

class ComcabMainStatusButton : MainStatusButton {

    /**
     * Inflated with attachToRoot true, so the finish row is added as a child of this view and
     * stays hidden until setStatus shows it.
     */
    private val finishButtonsBinding = LayoutFinishButtonsBinding.inflate(
        LayoutInflater.from(context), this, true).apply {
        finishButtons.isGone = true
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
            context, attrs, defStyle
    )

    fun onCardFinishClick(block: () -> Unit) {
        // Each call replaces any earlier listener on the card button, so only the latest block
        // runs.
        finishButtonsBinding.cardFinishButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                block()
            }
        })
    }

    fun onCashFinishClick(block: () -> Unit) {
        finishButtonsBinding.cashFinishButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                block()
            }
        })
    }

    fun onCashFinishLongClick(block: () -> Unit) {
        finishButtonsBinding.cashFinishButton.onLongClick { block(); true }
    }

    override fun setStatus(statusContext: StatusContext) {
        super.setStatus(statusContext)
        val booking = statusContext.entityWithStatus
        // `&&` binds tighter than `||`, so the last clause means neither a line job nor a taxicard
        // job; in any of these cases the base button is shown instead.
        if (booking !is Booking || !booking.status.isAtDropOff() || !booking.isLineJob() && !booking.isTaxicardJob) {
            finishButtonsBinding.finishButtons.isGone = true
            binding.button.isGone = false
            return
        }

        binding.button.isGone = true
        // Here price must be non-null, or this throws.
        val availablePaymentTypes = booking.price!!.settings.availablePaymentTypes
        // With an empty payment type list, both buttons are disabled but the row is still shown.
        finishButtonsBinding.cashFinishButton.isEnabled = availablePaymentTypes.any { it.isCashPayment() }
        finishButtonsBinding.cardFinishButton.isEnabled = availablePaymentTypes.any { it.isPOSPayment() }
        finishButtonsBinding.finishButtons.isGone = false
    }
}
