/*
 * Builds the driver-state request from the stored initiating status and hands it out as a suspend
 * call on a StateApi.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi

data class DriverStateRequest(val status: DriverExecutionStatus)

/**
 * Returns a lambda instead of calling now, so the caller picks when and with which StateApi it
 * runs; the initiating status is read from preferences at each call, not when the lambda is made.
 */
internal fun driverStateRequest(): suspend (StateApi) -> RestResponse<DriverStateResponse> = { stateApi: StateApi ->
    stateApi.driverState(DriverStateRequest(DriverExecutionStatus(PreferencesManager.AppSettings.Display.initiatingStatus)))
}
