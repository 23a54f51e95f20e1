/*
 * Models the driver-state reply: current execution status, assigned jobs, and optional common
 * settings and rank.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.settings.CommonSettings

/**
 * Gson reads the JSON key status into executionStatus, and because it fills fields by reflection,
 * a reply lacking status or jobs can leave these non-null types holding null.
 */
data class DriverStateResponse(
        @SerializedName("status") val executionStatus: DriverExecutionStatus,
        val jobs: List<Booking>,
        val settings: CommonSettings?,
        val rank: Rank?
)
