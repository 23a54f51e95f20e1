/*
 * Pairs a device id with a Long offset; both must be supplied.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.update

data class UpdateRequest(
    val deviceId: String,
    val offset: Long
)
