/*
 * Carries login, password and device info for a password login.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

data class PasswordLoginRequest(
    val login: String,
    val password: String,
    val device: DeviceInfo,
    val disconnectConfirmed: Boolean = false
)
