/*
 * Declares one suspending Retrofit GET call to system/time that returns a SyncTimeResponse wrapped
 * in RestResponse.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.SyncTimeResponse

import retrofit2.http.GET

interface SystemApi {

    @GET("system/time")
    suspend fun syncTime(): RestResponse<SyncTimeResponse>

}
