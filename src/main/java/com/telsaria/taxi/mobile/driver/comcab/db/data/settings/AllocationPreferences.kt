/*
 * Holds a driver's allocation choices, with every flag off and the run-in distance zero by
 * default.
 */
package com.telsaria.taxi.mobile.driver.comcab.db.data.settings

data class AllocationPreferences(
    val hourlyRateJobsEnabled: Boolean = false,
    val deliveriesEnabled: Boolean = false,
    val lapLocalEnabled: Boolean = false,
    val scheduledJobsEnabled: Boolean = false,
    val cashEnabled: Boolean = false,
    val runInDistance: Double = 0.0,
    var radioOnly: Boolean = false
)
