package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus

/**
 * Reports the driver's current execution status.
 */
data class DriverStateRequest(val status: DriverExecutionStatus)
