/*
 * Returns a deferred call: the lambda runs StateApi.debtorState only when a caller invokes it with
 * an API instance.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StateApi
import com.telsaria.taxi.mobile.driver.network.pojo.state.DebtorStateResponse

internal fun debtorStateRequest(): suspend (StateApi) -> RestResponse<DebtorStateResponse> = { stateApi: StateApi ->
    stateApi.debtorState()
}
