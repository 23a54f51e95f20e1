/*
 * Declares two suspending POST calls that request a voice call, either to a customer given by the
 * body or to the controller.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.voip.CallCustomerRequest

import retrofit2.http.Body
import retrofit2.http.POST

interface VoipApi {

    @POST("call/customer")
    suspend fun customerVoiceRequest(@Body request: CallCustomerRequest?): RestResponse<*>

    @POST("call/controller")
    suspend fun controllerVoiceRequest(): RestResponse<*>
}
