/*
 * Calls the update API's check endpoint with this device's Android ID and current build number
 * from preferences. It is wrapped as a suspend function of the API and returns the REST response
 * unchanged.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.UpdateApi
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateResponse

private class UpdateCheck(
) : suspend (UpdateApi) -> RestResponse<CheckUpdateResponse> {

    override suspend fun invoke(api: UpdateApi): RestResponse<CheckUpdateResponse> {
        // Both values are read from preferences at call time, so each check sends whatever build
        // number is stored at that moment.
        return api.check(
            request = CheckUpdateRequest(
                deviceId = PreferencesManager.Common.ApplicationInfo.androidId,
                buildNumber = PreferencesManager.Common.ApplicationInfo.buildNumber
            )
        )
    }
}
