/*
 * Request naming a vehicle and its drivers by callsign, plus password and device.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.auth

data class QuickActivationRequest(
    val vehicleCallsign: String,
    val driverCallsigns: List<String>,
    val password: String,
    val device: DeviceInfo
)
