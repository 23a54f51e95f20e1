/*
 * Exposes the payments API balance call as a suspend extension, returning its wrapped response
 * unchanged.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.DriverBalanceResponse

suspend fun PaymentsApi.fetchBalance(): RestResponse<DriverBalanceResponse> = getBalance()
