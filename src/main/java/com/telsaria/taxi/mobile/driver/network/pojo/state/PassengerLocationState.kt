/*
 * Turns a successful passenger-location response into a success state carrying a PassengerLocation
 * built from the response's job id, date and coordinates, in that order.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.PassengerLocation
import com.telsaria.taxi.mobile.driver.network.pojo.state.GetPassengerLocationResponse

internal fun passengerLocationState(success: ScreenState.Success<GetPassengerLocationResponse>): ScreenState {
    val passengerLocation = PassengerLocation(
        success.data.jobId,
        success.data.date,
        success.data.coordinates
    )
    return ScreenState.Success(passengerLocation)
}
