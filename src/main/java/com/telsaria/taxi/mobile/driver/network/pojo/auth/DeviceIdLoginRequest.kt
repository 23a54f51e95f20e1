/*
 * Request body carrying device details and a disconnect confirmation, false unless set.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

data class DeviceIdLoginRequest(
        val device: DeviceInfo,
        val disconnectConfirmed: Boolean = false
)
