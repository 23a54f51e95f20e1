/*
 * Exercises the card-payment SDK in two ways: through the app's HipsActivity, started with booking
 * and price extras, and through direct hipsUi calls that open the SDK's own screens for payments,
 * refunds, captures, offline batches, loyalty reads, terminal updates and settings. Most tests
 * first activate a terminal. They then drive an SdkScreen until it returns a result code and
 * Intent, and check both the serialized result in that Intent and what backEnd recorded in its
 * payments, terminals and batches. Helpers build requests, seed backEnd with earlier payments and
 * read the SDK result key. The stored terminal address is checked in the default shared
 * preferences.
 */
package com.telsaria.taxi.mobile.driver.sdk

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.obdatra.sdk.core.internal.result.HipsUiLoyaltyCardRead
import com.obdatra.sdk.core.internal.result.HipsUiOfflineBatch
import com.obdatra.sdk.core.internal.result.HipsUiParamsUpdate
import com.obdatra.sdk.core.internal.result.HipsUiTransaction
import com.obdatra.sdk.core.internal.result.PreCheckResult
import com.obdatra.sdk.core.internal.types.HipsDeclineErrorCode
import com.obdatra.sdk.hips.common.model.HipsLoyaltyCardReadRequest
import com.obdatra.sdk.hips.common.model.HipsResult
import com.obdatra.sdk.hips.common.model.HipsTransactionRequest
import com.obdatra.sdk.hips.common.model.HipsTransactionResult
import com.obdatra.sdk.hips.common.model.TipFlowType
import com.obdatra.sdk.hips.common.model.TransactionType
import com.obdatra.sdk.hips.ui.CallbackManager
import com.obdatra.sdk.hips.ui.HipsUiCallback
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.HipsUiMainActivity
import com.obdatra.sdk.hips.ui.internal.view.settings.HipsUiSettingsFragment
import com.obdatra.sdk.hips.ui.internal.view.settings.HipsUiSettingsViewModel
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.forget_device.HipsUiForgetDeviceDialog
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.inject_keys.HipsUiInjectKeysDialog
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate.HipsUiParameterUpdateDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.HipsActivity
import com.telsaria.taxi.mobile.driver.stub.hips.HipsState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.util.UUID

/** The card-payment SDK, from the app's payment screen and the SDK's own screens. */
@Suppress("DEPRECATION")
class CardPaymentSdkTest : HipsSdkTest() {

    /**
     * Each call uses a random booking id, so it is a new booking. The price string becomes a
     * BigDecimal: "12.34" is later recorded at backEnd as 1234. setup() takes the activity through
     * create, start and resume, and idle() then runs pending work before sdkScreen picks up the
     * SDK screen.
     */
    private fun payFromApp(price: String): Pair<HipsActivity, SdkScreen> {
        val intent = Intent(app, HipsActivity::class.java)
            .putExtra(HipsActivity.ARG_BOOKING_ID, UUID.randomUUID())
            .putExtra(HipsActivity.ARG_BOOKING_NUMBER, "1001")
            .putExtra(HipsActivity.ARG_PRICE_AMOUNT, BigDecimal(price))
            .putExtra(HipsActivity.ARG_DRIVER_CALLSIGN, "D7")
        val payment = Robolectric.buildActivity(HipsActivity::class.java, intent).setup().get()
        idle()
        return payment to sdkScreen(payment)
    }

    /**
     * The reference comes from the amount, so 1500 gives "ref-1500". Every request built here is a
     * GBP purchase with no tip flow and is not in test mode. Only the offline flag varies.
     */
    private fun payment(amountInCents: Int, offline: Boolean = false) = HipsTransactionRequest.Payment(
        amountInCents = amountInCents, reference = "ref-$amountInCents", currencyIso = "GBP", tipFlowType = TipFlowType.NONE,
        transactionType = TransactionType.PURCHASE, isOfflinePayment = offline, isTestMode = false
    )

    /** A payment the back end took earlier from this terminal. */
    private fun paymentAtBackEnd(amount: Int, status: String) = HipsState.Payment(
        UUID.randomUUID().toString(), null, backEnd.terminals.values.single(), "purchase", amount, 0, "GBP",
        "476173******0119", "integrated_circuit_card_read", status, null, "earlier", false, true
    ).also { backEnd.payments[it.id] = it }

    private fun transactionOf(data: Intent?) = data!!.getSerializableExtra(HipsUiMainActivity.RESULT_KEY)

    private fun openSettings(): SdkScreen {
        hipsUi.openSettings(host)
        // Waits, with 60_000 given, for the activated status text. Callers therefore start from a
        // settings screen whose check has finished.
        return sdkScreen().also { it.waitForText(app.getString(R.string.hips_sdk_ui_activation_status_activated), 60_000) }
    }

    /**
     * This is where the SDK keeps KEY_STORED_DEVICE_ADDRESS, which several tests read.
     */
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(app)

    @Test
    fun takeACardPayment() {
        activateTerminal()
        val (payment, screen) = payFromApp("12.34")
        screen.result()
        waitUntil("the app's payment screen to close") { payment.isFinishing }
        val taken = backEnd.payments.values.single()
        // The app sent "12.34", which backEnd recorded as 1234 in the smallest currency unit.
        assertEquals(1234, taken.amount)
        assertEquals("successful", taken.status)
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
        // The transaction id returned to the caller must be the id backEnd gave the payment.
        assertEquals(taken.id, shadowOf(payment).resultIntent.getStringExtra(HipsActivity.RESULT_EXTRA_TRANSACTION_ID))
        val details = shadowOf(payment).resultIntent.getStringExtra(HipsActivity.RESULT_EXTRA_TRANSACTION_DETAILS)
        // The details extra is JSON. It is parsed back with Gson into HipsTransactionResult to
        // check the merchant id.
        assertEquals("M1", Gson().fromJson(details, HipsTransactionResult::class.java).merchantId)
    }

    @Test
    fun turningThePhoneDuringACardPaymentStartsNoSecondSession() {
        activateTerminal()
        val intent = Intent(app, HipsActivity::class.java)
            .putExtra(HipsActivity.ARG_BOOKING_ID, UUID.randomUUID())
            .putExtra(HipsActivity.ARG_BOOKING_NUMBER, "1001")
            .putExtra(HipsActivity.ARG_PRICE_AMOUNT, BigDecimal("12.34"))
            .putExtra(HipsActivity.ARG_DRIVER_CALLSIGN, "D7")
        // recreate() destroys the activity after setup and builds a new one, as a configuration
        // change such as turning the phone would. get() returns the new instance.
        val payment = Robolectric.buildActivity(HipsActivity::class.java, intent).setup().recreate().get()
        idle()
        sdkScreen(payment).result()
        waitUntil("the app's payment screen to close") { payment.isFinishing }
        // The new instance must not have started another activity of its own. Together with the
        // single payment of 1234 checked next, this shows that only one session ran.
        assertNull("a second payment session was started", shadowOf(payment).nextStartedActivity)
        assertEquals(1234, backEnd.payments.values.single().amount)
    }

    @Test
    fun aDeclinedPaymentShowsTheDeclineAndReturnsNothing() {
        activateTerminal()
        // The limit of 1000 is below the 1234 asked for, so backEnd declines the payment.
        backEnd.cardLimitCents = 1000
        val (payment, screen) = payFromApp("12.34")
        screen.result()
        assertEquals("failed", backEnd.payments.values.single().status)
        waitUntil("the decline message") { payment.findViewById<View>(com.telsaria.taxi.mobile.driver.v2.comcab.R.id.msgTextView)!!.visibility == View.VISIBLE }
        // Unlike a success, a decline leaves the app's payment screen open, showing its message.
        assertTrue(!payment.isFinishing)
    }

    @Test
    fun reverseAPaymentWhoseAnswerWasLost() {
        activateTerminal()
        backEnd.paymentAnswersLost = true
        // With answers lost, the session may end as either a Transaction or a Failed result, so
        // that check only requires one of the two. The real checks are backEnd's void status and
        // its reversal reason.
        hipsUi.startSession(payment(1500), 2, host)
        val (_, data) = sdkScreen().result()
        assertTrue(transactionOf(data) is HipsUiTransaction.Result.Transaction || transactionOf(data) is HipsUiTransaction.Result.Failed)
        val taken = backEnd.payments.values.single()
        assertEquals("void", taken.status)
        assertEquals("timeout_waiting_resp", taken.reversalReason)
    }

    @Test
    fun aPaymentInAMistypedCurrencyIsRefused() {
        activateTerminal()
        // copy changes only currencyIso, so everything else matches a valid 1000 payment.
        hipsUi.startSession(payment(1000).copy(currencyIso = "GPB"), 9, host)
        val (_, data) = sdkScreen().result()
        val failed = transactionOf(data) as HipsUiTransaction.Result.Failed
        assertEquals(HipsDeclineErrorCode.CURRENCY_NOT_SUPPORTED, failed.hipsException.hipsDeclineErrorCode)
        // The refusal happens before anything reaches backEnd.
        assertTrue(backEnd.payments.isEmpty())
    }

    @Test
    fun refundAPayment() {
        activateTerminal()
        val paid = paymentAtBackEnd(2000, "successful")
        hipsUi.startSession(HipsTransactionRequest.Refund(500, paid.id, false), 3, host)
        val (code, data) = sdkScreen().result()
        assertEquals(Activity.RESULT_OK, code)
        assertTrue((transactionOf(data) as HipsUiTransaction.Result.Transaction).hipsTransactionResult.transactionApproved)
        // 500 out of a 2000 payment is refunded. The payment object stored in backEnd is checked
        // directly.
        assertEquals(500, paid.refunded)
    }

    @Test
    fun aRefundAboveWhatIsLeftIsRefused() {
        activateTerminal()
        val paid = paymentAtBackEnd(2000, "successful")
        hipsUi.startSession(HipsTransactionRequest.Refund(2500, paid.id, false), 3, host)
        val (_, data) = sdkScreen().result()
        val result = transactionOf(data)
        // Accepts a Failed result or an unapproved Transaction. Because || short-circuits, the
        // cast runs only when the result is not Failed, and any other result type throws
        // ClassCastException.
        assertTrue("$result", result is HipsUiTransaction.Result.Failed ||
            !(result as HipsUiTransaction.Result.Transaction).hipsTransactionResult.transactionApproved)
        // 2500 is more than the 2000 paid, so nothing may be refunded.
        assertEquals(0, paid.refunded)
    }

    @Test
    fun captureAPreAuthorisedPayment() {
        activateTerminal()
        val held = paymentAtBackEnd(3000, "authorized")
        hipsUi.startSession(HipsTransactionRequest.Capture(2500, held.id, false), 4, host)
        val (code, data) = sdkScreen().result()
        assertEquals(Activity.RESULT_OK, code)
        assertTrue((transactionOf(data) as HipsUiTransaction.Result.Transaction).hipsTransactionResult.transactionApproved)
        assertEquals("successful", held.status)
        // Capturing 2500 of the 3000 held turns the payment successful and lowers its amount to
        // the captured 2500.
        assertEquals(2500, held.amount)
    }

    @Test
    fun aCaptureAboveTheAuthorisedAmountIsRefused() {
        activateTerminal()
        val held = paymentAtBackEnd(3000, "authorized")
        hipsUi.startSession(HipsTransactionRequest.Capture(3500, held.id, false), 4, host)
        val (_, data) = sdkScreen().result()
        val result = transactionOf(data)
        assertTrue("$result", result is HipsUiTransaction.Result.Failed ||
            !(result as HipsUiTransaction.Result.Transaction).hipsTransactionResult.transactionApproved)
        // 3500 exceeds the 3000 held, so both the status and the amount must stay as they were.
        assertEquals("authorized", held.status)
        assertEquals(3000, held.amount)
    }

    @Test
    fun uploadTheOfflineBatch() {
        activateTerminal()
        hipsUi.startSession(payment(1200, offline = true), 5, host)
        sdkScreen().result()
        // An offline payment is not sent when it is taken. It reaches backEnd only through the
        // batch upload that follows.
        assertTrue("offline payment not sent", backEnd.payments.isEmpty())
        hipsUi.startOfflineBatchUpload(6, host)
        val (code, data) = sdkScreen().result()
        assertEquals(Activity.RESULT_OK, code)
        assertTrue("${transactionOf(data)}", transactionOf(data) is HipsUiOfflineBatch.Result.Success)
        // The single uploaded batch must carry the 1200 payment taken offline.
        assertEquals(1200, backEnd.offlineBatches.values.single().payment.amount)
    }

    @Test
    fun activateTheTerminal() {
        val token = activateTerminal()
        val terminal = backEnd.terminals.values.single()
        assertEquals(token, terminal.token)
        assertTrue("keys injected during activation", terminal.keysInjected)
        // Activation also stores the terminal address as the default device.
        assertEquals(TERMINAL_ADDRESS, prefs().getString("KEY_STORED_DEVICE_ADDRESS", null))
    }

    @Test
    fun injectKeys() {
        activateTerminal()
        val terminal = backEnd.terminals.values.single()
        // The flag is reset first, so that only the injection from the settings dialog can set it
        // back.
        terminal.keysInjected = false
        val settings = openSettings()
        settings.view<View>(R.id.hipsSdkInjectKeyBtn).performClick()
        val dialog = settings.dialog<HipsUiInjectKeysDialog>()
        settings.waitForText(app.getString(R.string.hips_sdk_ui_inject_keys_done), 60_000)
        assertTrue(terminal.keysInjected)
        dialog.press(R.id.hipsSdkDialogPositiveBtn)
    }

    @Test
    fun updateTheTerminalParameters() {
        activateTerminal()
        val tipFile = "tip-screen.cfg" to "TIP=ASK".toByteArray()
        // backEnd is seeded with a parameter file, name mapped to bytes, for the terminal to
        // download.
        backEnd.parameterFiles[tipFile.first] = tipFile.second
        hipsUi.updateTerminal(7, host)
        val screen = sdkScreen()
        val dialog = screen.dialog<HipsUiParameterUpdateDialog>()
        screen.waitForText(app.getString(R.string.hips_sdk_ui_update_done), 120_000)
        // The dialog is dismissed before the result is read.
        dialog.press(R.id.hipsSdkDialogPositiveBtn)
        val (code, data) = screen.result()
        assertEquals(Activity.RESULT_OK, code)
        assertTrue((transactionOf(data) as HipsUiParamsUpdate.Result.ParamsUpdate).hipsParamsUpdateResult.isSuccessful)
        // The terminal's recorded version for that file must equal the version HipsState derives
        // from the same bytes.
        assertEquals(HipsState.version(tipFile.second), backEnd.terminals.values.single().parameterVersions[tipFile.first])
    }

    @Test
    fun openTheTerminalSettingsFromAPaymentWithNoTerminal() {
        // No terminal is activated here, so the payment cannot complete and the screen offers the
        // terminal settings button instead.
        val (payment, screen) = payFromApp("12.34")
        screen.result()
        val button = payment.findViewById<View>(com.telsaria.taxi.mobile.driver.v2.comcab.R.id.terminalSettingsButton)!!
        waitUntil("the Terminal settings button") { button.visibility == View.VISIBLE }
        button.performClick()
        val settings = sdkScreen(payment)
        settings.view<View>(R.id.hipsSdkSelectDeviceBtn).performClick()
        settings.pickTerminal(R.id.hipsSdkSelectDeviceList)
        settings.waitForText(TERMINAL_ADDRESS)
        // A terminal picked from the list is new, so it shows as inactive.
        settings.waitForText(app.getString(R.string.hips_sdk_ui_activation_status_inactive))
    }

    @Test
    fun preCheckTheTerminal() {
        activateTerminal()
        val settings = openSettings()
        // The address appears with its colons removed.
        settings.waitForText(TERMINAL_ADDRESS.replace(":", ""))
        settings.view<View>(R.id.hipsSdkRefreshConnectionBtn).performClick()
        settings.waitForText(app.getString(R.string.hips_sdk_ui_activation_status_activated))
        // These texts come from the refreshed pre-check of the activated terminal.
        settings.waitForText("100 % (On battery)")
        settings.waitForText("9-5 (M000-OS)")
    }

    @Test
    fun switchTheDefaultTerminal() {
        activateTerminal()
        // A second terminal with another address is paired, so there is one to switch to.
        pairTerminal("Miura 811", "00:07:80:12:34:57")
        val settings = openSettings()
        settings.view<View>(R.id.hipsSdkSelectDeviceBtn).performClick()
        settings.pickTerminal(R.id.hipsSdkSelectDeviceList, "Miura 811")
        waitUntil("the new default terminal") { prefs().getString("KEY_STORED_DEVICE_ADDRESS", null) == "00:07:80:12:34:57" }
        // the new terminal is not activated: its pre-check gives empty settings flagged with status code "-6"
        val state = ViewModelProvider(settings.fragments().filterIsInstance<HipsUiSettingsFragment>().single())[HipsUiSettingsViewModel::class.java].observeState
        // Waits until the pre-check for the newly picked terminal has completed and reports it as
        // not activated.
        waitUntil("the new terminal's pre-check") { (state.value?.preCheckResult as? PreCheckResult.Complete)?.activationStatus?.isTerminalActivated == false }
        val terminalSettings = (state.value!!.preCheckResult as PreCheckResult.Complete).terminalSettings
        assertEquals("-6", terminalSettings.statusCode)
        assertEquals("", terminalSettings.parameterUpdateAt)
    }

    @Test
    fun forgetTheTerminal() {
        activateTerminal()
        val settings = openSettings()
        settings.view<View>(R.id.hipsSdkForgetBtn).performClick()
        val dialog = settings.dialog<HipsUiForgetDeviceDialog>()
        // Waits until the question text names the terminal.
        waitUntil("the terminal named in the question") { TERMINAL_NAME in dialog.message() }
        dialog.press(R.id.hipsSdkDialogPositiveBtn)
        settings.waitForText(app.getString(R.string.hips_sdk_ui_forget_device_removed))
        // The negative button closes the dialog once the removal message has shown.
        dialog.press(R.id.hipsSdkDialogNegativeBtn)
        // The address is stored as an empty string rather than removed. A removed key would return
        // the null default instead.
        assertEquals("", prefs().getString("KEY_STORED_DEVICE_ADDRESS", null))
        val notFound = HipsDeclineErrorCode.DEFAULT_TERMINAL_NOT_FOUND_ERROR.toString()
        // The default-device status then starts with the name of DEFAULT_TERMINAL_NOT_FOUND_ERROR.
        waitUntil("the terminal gone from the settings") { settings.view<TextView>(R.id.hipsSdkDefaultDeviceStatus).text.startsWith(notFound) }
    }

    @Test
    fun readALoyaltyCardWithThemeAndLegacyCallback() {
        activateTerminal()
        // The toolbar colour is set before the request, so the screen that opens must use it.
        hipsUi.getThemeOptions().toolbarColor = 0xFF123456.toInt()
        val results = mutableListOf<HipsResult>()
        val callbackManager = CallbackManager.Factory.create()
        hipsUi.registerCallback(callbackManager, object : HipsUiCallback<HipsResult> {
            override fun onResult(hipsResult: HipsResult) { results += hipsResult }
            // Any error reported to the callback fails the test.
            override fun onError(errorCode: String, errorMessage: String?) = throw AssertionError("$errorCode $errorMessage")
        })
        hipsUi.startLoyaltyCardReadRequest(HipsLoyaltyCardReadRequest.MagSwipe("Swipe the loyalty card"), 8, host)
        val screen = sdkScreen()
        val toolbar = screen.view<View>(R.id.hipsSdkLoyaltyCardReadToolbar)
        assertEquals(0xFF123456.toInt(), (toolbar.background as ColorDrawable).color)
        val (code, data) = screen.result()
        assertTrue("${transactionOf(data)}", transactionOf(data) is HipsUiLoyaltyCardRead.Result.MagSwipe)
        // The result is passed on with the same request code, 8, so the registered callback
        // receives it as a HipsResult.
        callbackManager.onActivityResult(8, code, data)
        val read = (results.single() as HipsResult.LoyaltyCardRead).hipsLoyaltyCardReadResult
        // track2 must be ";", then 12 to 19 digits, "=", at least 7 digits, and "?". The message
        // shown on failure is the track itself.
        assertTrue(read.track2, Regex(";\\d{12,19}=\\d{7,}\\?").matches(read.track2))
        hipsUi.unregisterCallback(callbackManager)
    }
}
