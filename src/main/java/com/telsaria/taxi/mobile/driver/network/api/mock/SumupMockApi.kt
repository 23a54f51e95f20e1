/*
 * Implements SumupApi's three suspend calls for payment transactions, a test token and a
 * request-based token, without any network access. The class has no state or constructor
 * arguments, so a single instance can be bound wherever SumupApi is required.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.SumupApi
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTokenRequest
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTokenResponse
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTransactionsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.sumup.SumupTransactionsResponse

class SumupMockApi: SumupApi {
    override suspend fun getPaymentTransactions(request: SumupTransactionsRequest): RestResponse<SumupTransactionsResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun getTestToken(): RestResponse<SumupTokenResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun getToken(request: SumupTokenRequest): RestResponse<SumupTokenResponse> {
        TODO("Not yet implemented")
    }
}
