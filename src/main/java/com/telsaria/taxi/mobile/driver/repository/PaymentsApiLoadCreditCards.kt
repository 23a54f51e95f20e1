/*
 * Wraps the payments API credit card listing call as a suspend extension, passing its wrapped
 * response through without changes.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.LoadCreditCardsResponse

suspend fun PaymentsApi.loadCreditCardsRequest(): RestResponse<LoadCreditCardsResponse> =
    loadCreditCards()
