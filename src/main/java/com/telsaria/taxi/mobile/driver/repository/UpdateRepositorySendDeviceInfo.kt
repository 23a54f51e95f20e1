/*
 * Sends the update API a device request built with no arguments and returns its untyped wrapped
 * response.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.UpdateApi
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateDeviceRequest

internal suspend fun sendDeviceInfo(api: UpdateApi): RestResponse<*> {
    return api.updateDevice(UpdateDeviceRequest())
}
