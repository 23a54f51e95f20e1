/*
 * Sends a card payment for an amount, with a flag on whether to keep the card, together with
 * details of the device: language tag, screen height and width, and UTC offset in minutes, so an
 * offset of two hours, 7,200,000 ms, is sent as 120. The API's RestResponse is returned unchanged.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.utils.getScreenSize
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.PayCreditCardRequest
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import java.util.TimeZone

suspend fun payByCardCall(
    api: PaymentsApi,
    requestCard: CreditCard,
    amount: BigDecimal,
    saveCard: Boolean
): RestResponse<CreditCardTransactionResponse> {
    val locale: String = Locale.getDefault().toLanguageTag()
    // Height comes from the screen size's y and width from its x.
    val screenHeight: Int = getScreenSize(App.instance).y
    val screenWidth: Int = getScreenSize(App.instance).x
    // Current UTC offset in minutes
    val timeZone = TimeZone.getDefault().getOffset(Date().time) / 60000
    val request = PayCreditCardRequest(requestCard, amount, saveCard)
    return api.payCreditCard(locale, screenHeight, screenWidth, timeZone, request)
}
