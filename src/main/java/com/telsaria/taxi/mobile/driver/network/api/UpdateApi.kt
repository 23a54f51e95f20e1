/*
 * Declares the Retrofit endpoints for checking for, downloading and reporting application updates,
 * each a suspending POST that sends its request object as the body. The check and application
 * calls return typed RestResponse payloads, while load and preload return the raw ResponseBody so
 * the caller reads the transferred data itself.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.ApplicationUpdateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateDeviceRequest
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateRequest

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

interface UpdateApi {

    @POST("update/check")
    suspend fun check(@Body request: CheckUpdateRequest): RestResponse<CheckUpdateResponse>

    @Streaming
    @POST("update/load")
    suspend fun load(@Body request: UpdateRequest): ResponseBody

    @Streaming
    @POST("update/preload")
    suspend fun preload(@Body request: UpdateRequest): ResponseBody

    /**
     * The payload type is a wildcard, so callers can inspect only the RestResponse envelope.
     */
    @POST("update/updateDevice")
    suspend fun updateDevice(@Body request: UpdateDeviceRequest): RestResponse<*>

    @POST("update/application")
    suspend fun checkGooglePlayApp(@Body request: UpdateDeviceRequest): RestResponse<ApplicationUpdateResponse>
}
