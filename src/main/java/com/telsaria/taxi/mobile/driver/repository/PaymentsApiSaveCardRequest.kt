/*
 * Sends a credit card to be saved, attaching the device's locale tag, screen size and current time
 * zone offset to the request.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.utils.getScreenSize
import com.telsaria.taxi.mobile.driver.db.data.CreditCard
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse
import com.telsaria.taxi.mobile.driver.network.pojo.payments.SaveCreditCardRequest

import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The screen size is fetched twice, once per axis, and height (y) is passed before width (x).
 */
suspend fun PaymentsApi.saveCardRequest(requestCard: CreditCard): RestResponse<CreditCardTransactionResponse> =
    saveCreditCard(
        Locale.getDefault().toLanguageTag(),
        getScreenSize(app).y,
        getScreenSize(app).x,
        // time zone offset in minutes
        TimeZone.getDefault().getOffset(Date().time) / 60000,
        SaveCreditCardRequest(requestCard)
    )
