/*
 * Wraps a card's UUID in a DeleteCreditCardRequest and sends it through PaymentsApi; the
 * RestResponse carries Unit rather than a body and is passed back unchanged.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.DeleteCreditCardRequest
import java.util.UUID

suspend fun deleteCreditCardCall(
    api: PaymentsApi,
    uuid: UUID
): RestResponse<Unit> {
    val request = DeleteCreditCardRequest(uuid)
    return api.deleteCreditCard(request)
}
