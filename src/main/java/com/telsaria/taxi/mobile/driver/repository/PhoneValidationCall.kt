/*
 * Holds one phone number fixed at construction; each invocation wraps it in a ValidatePhoneRequest
 * and sends it through the given StateApi.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi
import com.telsaria.taxi.mobile.driver.network.pojo.state.ValidatePhoneRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.ValidatePhoneResponse

internal class PhoneValidationCall(private val phone: String) {
    suspend operator fun invoke(api: StateApi): RestResponse<ValidatePhoneResponse> {
        val body = ValidatePhoneRequest(phone)
        // The RestResponse is returned without inspection.
        return api.validatePhone(body)
    }
}
