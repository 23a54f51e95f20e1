/*
 * Request body identifying a driver by UUID plus device details.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

import java.util.UUID

data class DriverLoginRequest(
        val driverId: UUID,
        val device: DeviceInfo
)
