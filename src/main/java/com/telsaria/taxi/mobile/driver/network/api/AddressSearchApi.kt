/*
 * Declares the address endpoints for Retrofit. Each is a suspend POST with a JSON body, and its
 * outcome comes back as a RestResponse value.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressDetailsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchRequest
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.GetAddressDetailsRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface AddressSearchApi {

    @POST("address/details")
    suspend fun getAddressDetails(
        @Body request: GetAddressDetailsRequest
    ): RestResponse<AddressDetailsResponse>

    /**
     * lookup takes the same request type as search but returns a single address detail, the same
     * shape getAddressDetails returns.
     */
    @POST("address/lookup")
    suspend fun lookup(
        @Body request: AddressSearchRequest
    ): RestResponse<AddressDetailsResponse>

    /**
     * search returns a result list type, unlike the two detail calls above.
     */
    @POST("address/search")
    suspend fun search(
        @Body request: AddressSearchRequest
    ): RestResponse<AddressSearchResponse>
}
