/*
 * Retrofit interface with one suspending POST that sends allocation preferences to the state
 * endpoint.
 */
package com.telsaria.taxi.mobile.driver.comcab.network

import com.telsaria.taxi.mobile.driver.comcab.network.pojo.state.SavePreferencesRequest
import com.telsaria.taxi.mobile.driver.network.RestResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ComcabStateApi {

    /**
     * The response payload is a wildcard, so callers can read only the RestResponse wrapper and
     * not a typed body.
     */
    @POST("state/savePreferences")
    suspend fun saveAllocationPreferences(@Body request: SavePreferencesRequest): RestResponse<*>

}
