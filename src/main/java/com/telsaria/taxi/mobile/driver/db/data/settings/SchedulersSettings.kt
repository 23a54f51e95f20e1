/*
 * Bundles seven Int polling rates, each with its own default that callers can override by name.
 */
package com.telsaria.taxi.mobile.driver.db.data.settings

/**
 * This is open and not a data class, so it can be subclassed but compares by identity and has no
 * generated copy.
 */
open class SchedulersSettings(
    val instructionsPollingRateSeconds: Int = 15,
    val bidsPollingRateSeconds: Int = 60,
    val ranksPollingRateSeconds: Int = 15,
    val heatZonesPollingRateSeconds: Int = 60,
    val locationPollingRateSeconds: Int = 15,
    val taximeterPollingRateSeconds: Int = 120,
    val updateAppPollingRateSeconds: Int = 60
)
