/*
 * Sends the update API a check request carrying the stored Android ID and build number read from
 * preferences. The wrapped response goes back to the caller without change.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.UpdateApi
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateResponse

internal suspend fun checkUpdate(api: UpdateApi): RestResponse<CheckUpdateResponse> {
    return api.check(CheckUpdateRequest(
            PreferencesManager.Common.ApplicationInfo.androidId,
            PreferencesManager.Common.ApplicationInfo.buildNumber
    ))
}
