/*
 * Pairs a device id string with a Long build number, both required.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.update

data class CheckUpdateRequest(
    val deviceId: String,
    val buildNumber: Long
)
