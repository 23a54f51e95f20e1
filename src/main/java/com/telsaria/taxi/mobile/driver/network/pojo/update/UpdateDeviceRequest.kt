/*
 * Wraps a DeviceInfo, building a fresh DeviceInfo() per construction when none is passed.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.update

import com.telsaria.taxi.mobile.driver.network.pojo.auth.DeviceInfo

data class UpdateDeviceRequest(
    val device: DeviceInfo = DeviceInfo()
)
