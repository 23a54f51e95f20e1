/*
 * Declares the SumUp token and transaction endpoints. getTestToken sends no body while getToken
 * sends a SumupTokenRequest; both return SumupTokenResponse, so callers can use either result the
 * same way. getPaymentTransactions loads transactions for a SumupTransactionsRequest.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTokenRequest
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTokenResponse
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTransactionsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTransactionsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface SumupApi {

    @POST("sumup/token/test")
    suspend fun getTestToken(): RestResponse<SumupTokenResponse>

    @POST("sumup/token")
    suspend fun getToken(@Body body: SumupTokenRequest): RestResponse<SumupTokenResponse>

    @POST("sumup/transactions")
    suspend fun getPaymentTransactions(@Body request: SumupTransactionsRequest): RestResponse<SumupTransactionsResponse>
}
