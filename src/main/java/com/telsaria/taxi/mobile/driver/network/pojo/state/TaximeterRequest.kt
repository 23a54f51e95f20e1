/*
 * Builds a deferred taximeter request: the returned lambda wraps the booking id in a JobIdRequest
 * and calls StateApi.taximeter only when invoked with an API instance.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.TaximeterResponse
import java.util.UUID

internal fun taximeterRequest(bookingId: UUID): suspend (StateApi) -> RestResponse<TaximeterResponse> = { stateApi: StateApi ->
    stateApi.taximeter(JobIdRequest(bookingId))
}
