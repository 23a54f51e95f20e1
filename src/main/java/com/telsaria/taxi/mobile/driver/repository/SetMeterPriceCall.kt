/*
 * Sends a meter price for one booking to the state API, with a flag for whether the amount was
 * entered by hand.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi
import com.telsaria.taxi.mobile.driver.network.pojo.state.SetMeterPriceRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.SetMeterPriceResponse
import java.math.BigDecimal
import java.util.UUID

class SetMeterPriceCall(private val bookingId: UUID, private val amount: BigDecimal, private val isManuallyEntered: Boolean) {
    /**
     * A new request is built from the stored id, amount and flag on each call.
     */
    suspend operator fun invoke(api: StateApi): RestResponse<SetMeterPriceResponse> =
        api.setMeterPrice(SetMeterPriceRequest(bookingId, amount, isManuallyEntered))
}
