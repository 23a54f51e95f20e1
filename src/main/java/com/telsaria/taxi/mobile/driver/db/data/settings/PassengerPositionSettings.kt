/*
 * Holds three Int settings as an immutable data class, each defaulting to zero.
 */
package com.telsaria.taxi.mobile.driver.db.data.settings

data class PassengerPositionSettings(
    val distanceThreshold: Int = 0,
    val outdatedThreshold: Int = 0,
    val updateInterval: Int = 0
)
