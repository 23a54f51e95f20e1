/*
 * Runs two SDK screens in order. onCreate clears any earlier login and opens SumUp's login with
 * the given token, and only a successful login leads on to checkout. The answer of whichever step
 * ends the flow becomes this screen's result.
 */
package com.telsaria.taxi.mobile.driver.sumup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sumup.merchant.reader.api.SumUpAPI
import com.sumup.merchant.reader.api.SumUpLogin
import com.sumup.merchant.reader.api.SumUpPayment
import com.telsaria.taxi.mobile.driver.ui.sumup.BaseSumupFragment
import java.math.BigDecimal

/**
 * The SumUp payment screen that Config.Sumup names: logs in to SumUp with the token in its extras (PaymentUtils.SumUp)
 * and takes the payment on the card reader through SumUp's SDK. It answers RESULT_OK once paid,
 * BaseSumupFragment.RESULT_INVALID_TOKEN when SumUp refuses the token, RESULT_CANCELED without SumUp's answer, and
 * RESULT_FIRST_USER with SumUp's message as ERROR_MESSAGE otherwise.
 */
class SumupPaymentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the login or checkout is already open, so nothing is started again.
        if (savedInstanceState != null) return
        // The back end's token is the one to pay with, not that of an earlier login
        SumUpAPI.logout()
        val login = SumUpLogin.builder(intent.getStringExtra("AFFILIATE_KEY")).accessToken(intent.getStringExtra("TOKEN")).build()
        SumUpAPI.openLoginActivity(this, login, REQUEST_LOGIN)
    }

    /**
     * Reads the amount, currency, receipt contacts and ids from the same intent that started the
     * screen. CURRENCY must name a SumUpPayment.Currency entry.
     */
    private fun checkout() {
        val payment = SumUpPayment.builder()
            .total(BigDecimal(intent.getStringExtra("AMOUNT")))
            .currency(SumUpPayment.Currency.valueOf(intent.getStringExtra("CURRENCY")!!))
            .title(intent.getStringExtra("TITLE"))
            .receiptEmail(intent.getStringExtra("EMAIL"))
            .receiptSMS(intent.getStringExtra("PHONE"))
            // unique for each payment: the job and the number of its payments before this one
            .foreignTransactionId("${intent.getStringExtra("JOB_ID")}_${intent.getIntExtra("TRANSACTION_NUMBER", 0)}")
            .build()
        SumUpAPI.checkout(this, payment, REQUEST_CHECKOUT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is null when SumUp sent back no data, and that case is reported as RESULT_CANCELED.
        val code = data?.getIntExtra(SumUpAPI.Response.RESULT_CODE, 0)
        // A successful login keeps the activity open and moves on to checkout. A failed login
        // falls through to the same result mapping as a checkout.
        if (requestCode == REQUEST_LOGIN && code == SumUpAPI.Response.ResultCode.SUCCESSFUL) return checkout()
        when (code) {
            null -> setResult(RESULT_CANCELED)
            SumUpAPI.Response.ResultCode.SUCCESSFUL -> setResult(RESULT_OK)
            SumUpAPI.Response.ResultCode.ERROR_INVALID_TOKEN -> setResult(BaseSumupFragment.RESULT_INVALID_TOKEN)
            else -> setResult(RESULT_FIRST_USER, Intent().putExtra("ERROR_MESSAGE", data.getStringExtra(SumUpAPI.Response.MESSAGE)))
        }
        // Every branch ends the flow here, except the successful login, which returned early to
        // start checkout.
        finish()
    }

    private companion object {
        const val REQUEST_LOGIN = 1
        const val REQUEST_CHECKOUT = 2
    }
}
