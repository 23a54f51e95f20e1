/*
 * Retrofit interface for the taxicard calls. Each suspending POST sends one request object as the
 * JSON body and returns a RestResponse that wraps a typed result. Number validation, address
 * validation, address search, job creation and job switching each have their own endpoint.
 */
package com.telsaria.taxi.mobile.driver.comcab.network

import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardAddressValidateRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardCreateRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardNumberValidateRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardSearchAddressRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardSwitchRequest
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.taxicard.TaxicardVerifyAddressResponse
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.address.AddressSearchResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.ResultResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TaxicardApi {

    /**
     * The result comes back as the generic ResultResponse, the same type that create and switch
     * return.
     */
    @POST("taxicard/validate/number")
    suspend fun validateNumber(@Body taxicardNumberValidateRequest: TaxicardNumberValidateRequest): RestResponse<ResultResponse>

    /**
     * Unlike the number check, this returns a dedicated verify-address response type.
     */
    @POST("taxicard/validate/address")
    suspend fun validateAddress(@Body taxicardAddressValidateRequest: TaxicardAddressValidateRequest): RestResponse<TaxicardVerifyAddressResponse>

    /**
     * Reuses the shared AddressSearchResponse rather than a taxicard-specific type.
     */
    @POST("taxicard/search/address")
    suspend fun searchAddress(@Body taxicardSearchAddressRequest: TaxicardSearchAddressRequest): RestResponse<AddressSearchResponse>

    @POST("taxicard/create")
    suspend fun createTaxicardJob(@Body taxicardCreateRequest: TaxicardCreateRequest): RestResponse<ResultResponse>

    /**
     * Returns the same ResultResponse type as job creation.
     */
    @POST("taxicard/switch")
    suspend fun switchTaxicardJob(@Body taxicardSwitchRequest: TaxicardSwitchRequest): RestResponse<ResultResponse>

}
