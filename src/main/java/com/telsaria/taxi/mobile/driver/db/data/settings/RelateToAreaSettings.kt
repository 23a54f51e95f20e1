/*
 * Groups radii, countdowns, speed limits and timing values as one immutable data class whose
 * defaults let callers override only the fields they need.
 */
package com.telsaria.taxi.mobile.driver.db.data.settings

data class RelateToAreaSettings(
    val radiusAtPickUp: Double = 0.0,
    val radiusAtIntermediate: Double = 0.0,
    val radiusAtDropOff: Double = 0.0,
    val radiusDropIn5: Double = 0.0,
    val atPickUpCountdown: Int = -1,
    val pobCountdown: Int = -1,
    val atIntermediateCountdown: Int = -1,
    val atDropOffCountdown: Int = -1,
    val dropIn5Countdown: Int = -1,
    val pickupMinSpeedLimit: Double = 0.0,
    val intermediateMinSpeedLimit: Double = 0.0,
    val dropOffMinSpeedLimit: Double = 0.0,
    val minIntervalBetweenSameEvents: Long = 30_000L,
    val stopAndWaitAlertDelayMin: Int = 0
)
