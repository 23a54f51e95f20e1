/*
 * Asks the payments API to start a MasterCard session and returns its RestResponse as is, sending
 * no request body or parameters.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.pojo.payments.MasterCardSession

suspend fun startMasterCardSessionCall(api: PaymentsApi): RestResponse<MasterCardSession> =
    api.startMasterCardSession()
