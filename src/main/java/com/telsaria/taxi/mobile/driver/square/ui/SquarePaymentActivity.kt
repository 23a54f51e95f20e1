/*
 * Turns the PRICE, CURRENCY_CODE, BOOKING_NUMBER and BOOKING_ID extras into one Point of Sale
 * charge request and starts it once. The single answer that comes back is mapped to this screen's
 * result, and then the screen finishes.
 */
package com.telsaria.taxi.mobile.driver.square.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.squareup.sdk.pos.ChargeRequest
import com.squareup.sdk.pos.CurrencyCode
import com.squareup.sdk.pos.PosSdk
import com.telsaria.taxi.mobile.driver.R
import java.math.BigDecimal

/**
 * The Square payment screen that Config.Square names: has the Square Point of Sale app take the payment in its extras
 * (PaymentUtils.Square) through Square's Point of Sale SDK. It answers RESULT_OK with the booking id as SUCCESS_MESSAGE
 * once paid, RESULT_ERROR with Point of Sale's ERROR_MESSAGE when it did not take it, and RESULT_CANCELED without the
 * Point of Sale app or its answer.
 */
class SquarePaymentActivity : Activity() {

    /**
     * Created on first use, once the activity has a context, since building the client needs both
     * the activity and the application id resource.
     */
    private val posClient by lazy { PosSdk.createClient(this, getString(R.string.square_application_id)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the activity was recreated while the charge was already running, so
        // nothing is started again and it only waits for onActivityResult.
        if (savedInstanceState != null) return
        if (!posClient.isPointOfSaleInstalled()) return finish()
        // PRICE is in major units, and moving the point two places gives minor units: "12.50"
        // becomes 1250, and toInt drops any fraction beyond that.
        val price = BigDecimal(intent.getStringExtra("PRICE"))
        val request = ChargeRequest.Builder(price.movePointRight(2).toInt(), CurrencyCode.valueOf(intent.getStringExtra("CURRENCY_CODE")!!))
            .note(intent.getStringExtra("BOOKING_NUMBER"))
            .requestMetadata(intent.getStringExtra("BOOKING_ID"))
            .build()
        startActivityForResult(posClient.createChargeIntent(request), REQUEST_CHARGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            data == null -> setResult(RESULT_CANCELED)
            // The booking id comes back as the request metadata that was set when the request was
            // built.
            resultCode == RESULT_OK -> setResult(RESULT_OK, Intent().putExtra("SUCCESS_MESSAGE", posClient.parseChargeSuccess(data).requestMetadata))
            else -> setResult(RESULT_ERROR, Intent().putExtra("ERROR_MESSAGE", posClient.parseChargeError(data).debugDescription))
        }
        finish()
    }

    private companion object {
        const val REQUEST_CHARGE = 1
        const val RESULT_ERROR = 1112
    }
}
