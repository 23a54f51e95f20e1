/*
 * Calls the update API's Google Play app check, wrapped as a suspend function that takes the API
 * and returns its REST response unchanged.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.UpdateApi
import com.telsaria.taxi.mobile.driver.network.pojo.update.ApplicationUpdateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateDeviceRequest

internal class GooglePlayUpdateCheck(
) : suspend (UpdateApi) -> RestResponse<ApplicationUpdateResponse> {

    override suspend fun invoke(api: UpdateApi): RestResponse<ApplicationUpdateResponse> {
        // The request uses only its default values, so nothing device-specific is sent here.
        return api.checkGooglePlayApp(UpdateDeviceRequest())
    }
}
