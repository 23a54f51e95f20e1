/*
 * Runs one card payment through the Hips UI SDK for a booking and hands the outcome back to the
 * launching activity. On first creation, onCreate reads the booking id, number and price from the
 * intent and starts a payment session. It does this through a launcher registered at construction,
 * and the SDK's answer comes back to onPaymentResult. An approved transaction is packed into a
 * RESULT_OK intent and the activity finishes. A decline, error or cancellation instead reveals a
 * message and a cancel button; terminal lookup and authentication errors also get a button that
 * opens the SDK's terminal settings. Refund outcomes take the same route through onRefundResult
 * and showErrorMessage.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryScreenEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.ui.views.IndeterminateProgressBar
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionResult
import com.obdatra.sdk.hips.common.model.TipFlowType
import com.obdatra.sdk.hips.common.model.TransactionType
import com.obdatra.sdk.hips.ui.HipsUi
import com.obdatra.sdk.hips.ui.HipsUiBuilder
import com.obdatra.sdk.hips.ui.internal.contracts.HipsUiPaymentTransactionContract
import com.obdatra.sdk.hips.ui.internal.contracts.HipsUiRefundTransactionContract
import com.obdatra.sdk.hips.ui.internal.model.HipsUiPaymentTransactionContractResult
import com.obdatra.sdk.hips.ui.internal.model.HipsUiRefundTransactionContractResult
import java.math.BigDecimal
import java.util.Locale
import java.util.UUID

class HipsActivity : AppCompatActivity() {

    /**
     * Built on first use, which comes after onCreate, so applicationContext is ready; the one
     * instance starts payment, refund and settings sessions.
     */
    private val hipsUi: HipsUi by lazy {
        HipsUiBuilder()
            .appContext(applicationContext)
            .build()
    }

    /**
     * Read lazily from the launching intent. A missing booking id, number or price throws on first
     * access, which on the first creation is in onCreate.
     */
    private val bookingId: UUID by lazy { intent.getSerializableExtra(ARG_BOOKING_ID) as UUID }
    private val bookingNumber: String by lazy { intent.getStringExtra(ARG_BOOKING_NUMBER)!! }
    private val priceAmount: BigDecimal by lazy { intent.getSerializableExtra(ARG_PRICE_AMOUNT) as BigDecimal }
    /**
     * Optional. When absent, the payment's employee number becomes an empty string.
     */
    private val driverCallsign: String? by lazy { intent.getStringExtra(ARG_DRIVER_CALLSIGN) }

    /**
     * Both launchers are registered as field initializers because the Activity Result API requires
     * registration before the activity reaches STARTED; each routes the SDK's contract result to
     * the matching private handler.
     */
    private val paymentTransactionLauncher =
        registerForActivityResult(HipsUiPaymentTransactionContract(), ::onPaymentResult)

    private val refundTransactionLauncher =
        registerForActivityResult(HipsUiRefundTransactionContract(), ::onRefundResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity__hips)
        Logger.v("onCreate()")
        // The screen event is sent on every creation, recreations included, unlike the payment
        // start below.
        FullStoryManager.sendEvent(FullStoryScreenEvent("HipsPayment"))
        // A payment session starts only on the first creation, not on a recreation after a
        // configuration change.
        if (savedInstanceState == null) {
            startPayment(bookingId, bookingNumber, priceAmount)
        }
    }

    override fun onDestroy() {
        Logger.v("onDestroy()")
        super.onDestroy()
    }

    override fun onBackPressed() {
        Logger.v("onBackPressed()")
        super.onBackPressed()
    }

    /**
     * Opens the SDK terminal settings and finishes at once without setResult, so the caller
     * receives RESULT_CANCELED; since a payment starts only on a first creation, a retry needs a
     * new launch of this activity.
     */
    internal fun terminalSettings() {
        Logger.v("terminalSettings()")
        hipsUi.openSettings(this)
        finish()
    }

    private fun onPaymentResult(result: HipsUiPaymentTransactionContractResult) {
        Logger.v("Payment activity result: resultCode = $result")
        when (result) {
            is HipsUiPaymentTransactionContractResult.Transaction -> {
                Logger.v("Hips payment success, transactionId = ${result.data.hipsTransactionResult.transactionID}, transactionStatus = ${result.data.hipsTransactionResult.transactionStatus}")
                // Only an approved transaction produces a result; a declined one keeps the
                // activity open on the message screen.
                if (result.data.hipsTransactionResult.transactionApproved) {
                    onPaymentSuccess(result.data.hipsTransactionResult)
                } else {
                    // The code is compared with the enum name ignoring case, so a lower-case code
                    // matches too; that case shows the fixed cancellation text, while the else
                    // branch shows the SDK's own message, which changes nothing on screen if null
                    // or empty.
                    if (result.data.hipsTransactionResult.errorCode.equals(
                            HipsDeclineErrorCode.UNEXPECTED_ERROR.name, true
                        )
                    ) {
                        showErrorMessage(getString(R.string.paymentHouseActivity_refundCanceled))
                    } else {
                        showErrorMessage(result.data.hipsTransactionResult.errorMessage)
                    }
                }
            }
            is HipsUiPaymentTransactionContractResult.Error -> {
                Logger.e("Hips payment error, error code = ${result.code}, message = ${result.message}")
                // An error without a message finishes immediately without setResult, so the
                // launching activity gets RESULT_CANCELED and no data.
                if (result.message.isEmpty()) {
                    Logger.v("Payment activity result, finish activity")
                    finish()
                    return
                }
                // Upper-casing with Locale.ROOT makes the match independent of the device locale,
                // so authentication_error matches AUTHENTICATION_ERROR; any other code skips the
                // button and only the message is shown.
                when (result.code.uppercase(Locale.ROOT)) {
                    HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR.name, HipsDeclineErrorCode.AUTHENTICATION_ERROR.name -> {
                        findViewById<AppCompatButton>(R.id.terminalSettingsButton)!!.run {
                            setOnClickListener(object : SingleClickAdapter() {
                                override fun onOneClick(view: View?) {
                                    terminalSettings()
                                }
                            })
                            isVisible = true
                        }
                    }
                }
                // Runs for every code, so the terminal settings button appears alongside the
                // message and cancel button rather than replacing them.
                showErrorMessage(result.message)
            }
            is HipsUiPaymentTransactionContractResult.Cancelled -> {
                Logger.v("Hips payment cancelled")
                showErrorMessage(getString(R.string.paymentHouseActivity_refundCanceled))
            }
        }
    }

    /**
     * Every outcome, a completed refund included, ends on the message screen; no result intent is
     * set here.
     */
    private fun onRefundResult(result: HipsUiRefundTransactionContractResult) {
        when (result) {
            is HipsUiRefundTransactionContractResult.Transaction -> {
                Logger.v("Refund success, transactionId = ${result.data.hipsTransactionResult.transactionID}")
                showErrorMessage(getString(R.string.paymentHouseActivity_refundCanceled))
            }
            is HipsUiRefundTransactionContractResult.Error -> {
                Logger.v("Refund error, error code = ${result.code}, message = ${result.message}")
                showErrorMessage(result.message)
            }
            is HipsUiRefundTransactionContractResult.Cancelled -> {
                Logger.v("Refund cancelled")
                showErrorMessage(getString(R.string.paymentHouseActivity_refundCanceled))
            }
        }
    }

    /**
     * Returns the booking id as a Serializable UUID and the transaction id; the whole
     * HipsTransactionResult goes along as Gson JSON, so the caller can read fields not copied out
     * separately.
     */
    private fun onPaymentSuccess(result: HipsTransactionResult) {
        val intent = Intent().apply {
            putExtra(RESULT_EXTRA_BOOKING_ID, bookingId)
            putExtra(RESULT_EXTRA_TRANSACTION_ID, result.transactionID)
            putExtra(RESULT_EXTRA_TRANSACTION_DETAILS, Gson().toJson(result))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Starts a live refund session, which is not in test mode; its outcome reaches onRefundResult
     * through refundTransactionLauncher.
     */
    @Suppress("Unused")
    private fun refund(transactionId: String) {
        Logger.v("Start refund, transactionId = $transactionId")
        // References the earlier payment by its transaction id.
        val refund = HipsTransactionRequest.Refund(transactionId = transactionId, isTestMode = false)
        hipsUi.startRefundSession(refundTransactionLauncher, refund)
    }

    /**
     * A null or empty message is ignored entirely, leaving the screen as it was. Otherwise the
     * cancel button and the message text are shown, and the cancel button finishes without a
     * result. A repeated call replaces the earlier click listener.
     */
    private fun showErrorMessage(message: String?) {
        Logger.v("showErrorMessage: $message")
        if (message.isNullOrEmpty().not()) {
            findViewById<AppCompatButton>(R.id.cancelButton)!!.run {
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(view: View?) {
                        finish()
                    }
                })
                isVisible = true
            }

            findViewById<TextView>(R.id.msgTextView)!!.run {
                isVisible = true
                text = message
            }
        }
    }

    /**
     * The reference joins booking id and number with a semicolon, for example a number 1042 gives
     * the UUID followed by ";1042".
     */
    private fun startPayment(bookingId: UUID, bookingNumber: String, price: BigDecimal) {
        Logger.v("Start Hips payment: bookingId = $bookingId, bookingNumber = $bookingNumber, price = $price")
        // The price is multiplied by 100, and BigDecimal.toInt drops any fraction, so 12.50
        // becomes 1250 and 12.345 becomes 1234. VAT is sent as zero, the currency is fixed to GBP
        // and the tip flow asks in cents.
        val hipsPayment = HipsTransactionRequest.Payment(
            amountInCents = price.toCents().toInt(),
            vatInCents = 0,
            reference = "$bookingId;$bookingNumber",
            employeeNumber = driverCallsign ?: "",
            currencyIso = "GBP",
            tipFlowType = TipFlowType.ASK_CENTS,
            transactionType = TransactionType.PURCHASE,
            isOfflinePayment = false,
            isTestMode = false
        )
        hipsUi.startPaymentSession(paymentTransactionLauncher, hipsPayment)
    }

    /**
     * The text is visible only for non-blank content. The bar is started only when hidden, so
     * repeated calls do not restart it.
     */
    private fun startProgress(message: String?) {
        findViewById<TextView>(R.id.msgTextView)!!.run {
            isVisible = !message.isNullOrBlank()
            text = message
        }

        findViewById<IndeterminateProgressBar>(R.id.progressBar)!!.run {
            if (isVisible.not()) {
                startProgress()
                isVisible = true
            }
        }
    }

    /**
     * Hides the text every time, but stops the bar only while it is showing, mirroring the guard
     * in startProgress.
     */
    private fun stopProgress() {
        findViewById<TextView>(R.id.msgTextView)!!.run {
            isVisible = false
        }

        findViewById<IndeterminateProgressBar>(R.id.progressBar)!!.run {
            if (isVisible) {
                stopProgress()
                isVisible = false
            }
        }
    }

    /**
     * BigDecimal.valueOf(100) has scale zero, so the product keeps the input's scale: 12.50 gives
     * 1250.00.
     */
    private fun BigDecimal.toCents(): BigDecimal {
        return multiply(BigDecimal.valueOf(100))
    }


    companion object {
        /**
         * Keys the launcher must fill. Booking id and price must be a Serializable UUID and
         * BigDecimal, or the lazy casts throw on first access.
         */
        const val ARG_BOOKING_ID = "ARG_BOOKING_ID"
        const val ARG_BOOKING_NUMBER = "ARG_BOOKING_NUMBER"
        const val ARG_PRICE_AMOUNT = "ARG_PRICE_AMOUNT"
        const val ARG_DRIVER_CALLSIGN = "ARG_DRIVER_CALLSIGN"

        /**
         * Keys of the RESULT_OK intent built in onPaymentSuccess.
         */
        const val RESULT_EXTRA_BOOKING_ID = "RESULT_EXTRA_BOOKING_ID"
        const val RESULT_EXTRA_TRANSACTION_ID = "RESULT_EXTRA_TRANSACTION_ID"
        const val RESULT_EXTRA_TRANSACTION_DETAILS = "RESULT_EXTRA_TRANSACTION_DETAILS"

        // Entry points of the launcher results for HipsResultCallback.
        @JvmStatic
        fun onPaymentResult(activity: HipsActivity, result: HipsUiPaymentTransactionContractResult) =
            activity.onPaymentResult(result)

        @JvmStatic
        fun onRefundResult(activity: HipsActivity, result: HipsUiRefundTransactionContractResult) =
            activity.onRefundResult(result)
    }

}
