/*
 * Builds a deferred request for a booking's passenger location: the returned lambda wraps the
 * booking id in a GetPassengerLocationRequest and sends it through StateApi.getPassengerLocation
 * once invoked.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi
import com.telsaria.taxi.mobile.driver.network.pojo.state.GetPassengerLocationRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.GetPassengerLocationResponse

internal fun fetchPassengerLocationResponse(job: Booking): suspend (StateApi) -> RestResponse<GetPassengerLocationResponse> = { stateApi: StateApi ->
    stateApi.getPassengerLocation(GetPassengerLocationRequest(job.id))
}
