/*
 * Builds a credit card completion request from a string parameter map, nesting the map inside
 * CompleteCreditCardRequest.Params, and sends it through PaymentsApi, returning its RestResponse
 * unchanged with no error handling here.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CompleteCreditCardRequest
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardTransactionResponse

suspend fun completeCreditCardCall(
    api: PaymentsApi,
    params: java.util.HashMap<String, String>
): RestResponse<CreditCardTransactionResponse> {
    val request = CompleteCreditCardRequest(CompleteCreditCardRequest.Params(params))
    return api.completeCreditCard(request)
}
