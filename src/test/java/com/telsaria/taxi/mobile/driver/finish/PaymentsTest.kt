/*
 * Checks paying the fleet balance by card against the dispatch stub. Each test gives john a debt,
 * opens the payments screen from the menu and pays or manages cards. It then reads the stub's
 * payment events, saved cards and john's debt. fillCard fills the new-card form with an expiry two
 * years ahead and returns the fragment so its pay or save button can be tapped next. waitPaid is
 * the shared end and needs both a zero debt and the success text. The 3-D Secure tests end by
 * handing the web view's client the return address the redirect leads to.
 */
package com.telsaria.taxi.mobile.driver.finish

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardRedirect
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardRedirectMethod
import com.telsaria.taxi.mobile.driver.stub.dispatch.enrolIn3DSecure
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.payments.Payment3DSFragment
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentBalanceFragment
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentNewCardFragment
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentSavedCardsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.util.Calendar

/** The driver pays the fleet's balance by card. */
class PaymentsTest : AppTest() {

    private val john get() = dispatch.driverByLogin("john")!!

    /**
     * The two-digit expiry year, two years past the current one; when the current year ends in 08
     * it is 10.
     */
    private val year = (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100

    /** Logs in, then the fleet books a debt and the driver opens the payments screen. */
    private fun openPayments(debt: String = "25.00"): PaymentBalanceFragment {
        loginToMainScreen()
        john.debt = BigDecimal(debt)
        openMenuItem(R.string.mainMenuFragment_payRent)
        return waitForFragment()
    }

    /**
     * Finds the view in the fragment's own view, and the !! makes a missing id fail at once.
     */
    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById<T>(id)!!

    private fun payNow() = waitForFragment<PaymentBalanceFragment>().click(R.id.payNowButton)

    /** Fills the new card form; returns it for the pay or save click. */
    private fun fillCard(number: String, save: Boolean = false) = waitForFragment<PaymentNewCardFragment>().apply {
        find<EditText>(R.id.cardNumberEditText).setText(number)
        find<EditText>(R.id.monthEditText).setText("12")
        find<EditText>(R.id.yearEditText).setText(year.toString())
        find<EditText>(R.id.cvcEditText).setText("123")
        find<EditText>(R.id.cardHolderEditText).setText("John Smith")
        find<SettingsCheckBox>(R.id.saveCheckbox).isChecked = save
    }

    /**
     * signum 0 means the stub's debt is exactly zero, whatever its scale.
     */
    private fun waitPaid() = waitUntil("debt paid") { john.debt.signum() == 0 && shownTexts().contains(app.getString(R.string.payments_successful)) }

    @Test
    fun theBalanceShowsTheDebt() {
        openPayments("25.00")
        waitUntil("debt shown") { shownTexts().any { it.contains("25.00") } }
        assertTrue(view<View>(R.id.payNowButton).isEnabled)
    }

    @Test
    fun payWithASavedCard() {
        val card = addSavedCard(john)
        openPayments()
        payNow()
        val list = waitForFragment<PaymentSavedCardsFragment>()
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.cardsRecyclerView)
        // The card from addSavedCard is the only row, and clicking it is what shows the CVC field
        // inside that row.
        waitUntil("card listed") { recycler!!.childCount == 1 }
        recycler!!.getChildAt(0).performClick()
        idle()
        waitUntil("cvc asked") { recycler!!.getChildAt(0).findViewById<View>(R.id.cvcEditText)!!.visibility == View.VISIBLE }
        recycler!!.getChildAt(0).findViewById<EditText>(R.id.cvcEditText)!!.setText("123")
        list.click(R.id.payButton)
        waitPaid()
        // The payment event names the card by the number the stub stored for it.
        assertEquals(card.str("number"), dispatch.eventsOf("payment").last().body.str("card"))
    }

    /** The saved card selected and Pay tapped before any CVC is typed: nothing is paid and the list stays. */
    @Test
    fun aSavedCardIsNotPaidWithoutItsCvc() {
        addSavedCard(john)
        openPayments()
        payNow()
        val list = waitForFragment<PaymentSavedCardsFragment>()
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.cardsRecyclerView)!!
        waitUntil("card listed") { recycler.childCount == 1 }
        recycler.getChildAt(0).performClick()
        waitUntil("cvc asked") { recycler.getChildAt(0).findViewById<View>(R.id.cvcEditText)!!.isShown }
        list.click(R.id.payButton)
        // A payment request could still be on its way, so the test waits up to 3 s for one before
        // asserting there is none. After that the list must still be resumed and the 25.00 debt
        // untouched.
        val end = System.currentTimeMillis() + 3_000
        waitUntil("a payment or 3 s") { dispatch.eventsOf("payment").isNotEmpty() || System.currentTimeMillis() > end }
        assertTrue(dispatch.eventsOf("payment").isEmpty())
        assertTrue(list.isResumed)
        assertEquals(BigDecimal("25.00"), john.debt)
    }

    /** The fleet's card provider is the card gateway (CUSTOM): the new card goes into a gateway session, the payment names it. */
    @Test
    fun payWithANewCardThroughTheGatewayAndSaveIt() {
        dispatch.cardProvider = "CUSTOM"
        openPayments()
        payNow()
        fillCard("4242424242424242", save = true).click(R.id.payButton)
        waitPaid()
        // john's saved card keeps only the masked last four digits, while the gateway session
        // holds the full number the app entered.
        assertEquals(listOf("**** 4242"), john.cards.map { it.str("number") })
        assertEquals("4242424242424242", dispatch.cardSessions.values.single().card?.str("number"))
    }

    @Test
    fun saveAndDeleteACard() {
        openPayments().click(R.id.myCardsButton)
        waitForFragment<PaymentSavedCardsFragment>().click(R.id.payWithAnotherCardButton)
        fillCard("5555555555554444").click(R.id.saveButton)
        waitUntil("card saved") { john.cards.size == 1 }
        val recycler = waitForFragment<PaymentSavedCardsFragment>().requireView().findViewById<RecyclerView>(R.id.cardsRecyclerView)
        waitUntil("card listed") { recycler!!.childCount == 1 }
        recycler!!.getChildAt(0).findViewById<View>(R.id.removeButton)!!.performClick()
        idle()
        positive(waitForFragment<ConfirmDialog>())
        // The card has to be gone both at the stub and from the list.
        waitUntil("card deleted") { john.cards.isEmpty() && recycler!!.childCount == 0 }
    }

    @Test
    fun theCardFormChecksNumberCvcAndExpiry() {
        openPayments()
        payNow()
        val form = fillCard("42424242424")
        // A field counts as refused when tapping Pay leaves the focus on it. Each correction below
        // fixes the field just refused, so only one field is wrong at each step.
        fun refuses(field: Int) {
            letTheButtonRest()
            form.click(R.id.payButton)
            assertTrue(form.find<EditText>(field).isFocused)
        }
        refuses(R.id.cardNumberEditText)
        form.find<EditText>(R.id.cardNumberEditText).setText("4242424242424242")
        form.find<EditText>(R.id.cvcEditText).setText("12")
        refuses(R.id.cvcEditText)
        form.find<EditText>(R.id.cvcEditText).setText("123")
        // (year + 96) % 100 is two years back: with year at 10 it gives 6, formatted "06", an
        // expiry already past.
        form.find<EditText>(R.id.yearEditText).setText("%02d".format((year + 96) % 100))
        refuses(R.id.yearEditText)
        assertTrue(dispatch.eventsOf("payment").isEmpty())
        assertEquals(BigDecimal("25.00"), john.debt)
    }

    private fun passThreeDSecure(answer: String) {
        // The card typed below begins with the digits passed here, and the test expects a 3-D
        // Secure page for it.
        dispatch.enrolIn3DSecure("400000")
        openPayments()
        payNow()
        fillCard("4000000000003063").click(R.id.payButton)
        val page = waitForFragment<Payment3DSFragment>()
        val webView = page.requireView().findViewById<android.webkit.WebView>(R.id.webView)
        val redirect = page.requireArguments().getSerializable("REDIRECT_ARG") as CreditCardRedirect
        assertEquals(CreditCardRedirectMethod.POST, redirect.method)
        // The MD value from the POST redirect goes back in the return address together with PaRes,
        // which carries the test's answer.
        val md = redirect.params!!.getValue("MD")
        val back = Uri.parse(server.baseUrl + "/3ds/return").buildUpon()
            .appendQueryParameter("MD", md).appendQueryParameter("PaRes", answer).build()
        val request = object : WebResourceRequest {
            override fun getUrl() = back
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A true return shows that the fragment's client handles the return address itself instead
        // of letting the web view load it; idle then runs the work that follows.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
        idle()
    }

    @Test
    fun completeThreeDSecure() {
        passThreeDSecure("Y")
        waitPaid()
    }

    @Test
    fun aFailedPaymentIsShown() {
        passThreeDSecure("N")
        waitUntil("error shown") { shownTexts().contains(app.getString(R.string.payments_card_failed_to_payment)) }
        // After a failed answer, the debt must still be the full 25.00.
        assertEquals(BigDecimal("25.00"), john.debt)
    }
}
