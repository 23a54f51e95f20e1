/*
 * Answers electric-vehicle calls at once with successful responses built in code, without
 * suspending. A charger query gets empty charger and deleted lists, and a mileage update gets a
 * Unit body. Neither method reads its request.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.ElectricVehicleApi
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.GetChargersRequest
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.GetChargersResponse
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.UpdateMileageRequest

import retrofit2.Response

internal class ElectricVehicleApiMock : ElectricVehicleApi {

    override suspend fun getChargers(request: GetChargersRequest): RestResponse<GetChargersResponse> {
        // Empty charger lists, so callers see a successful response with nothing to show.
        return RestResponse.create(Response.success(GetChargersResponse(
            chargers = listOf(),
            deleted = listOf()
        )))
    }

    /**
     * The mileage value in the request has no effect, and the call always reports success.
     */
    override suspend fun updateMileage(request: UpdateMileageRequest): RestResponse<Any> {
        // The explicit Any type argument lets Unit serve as the body of a response typed
        // RestResponse<Any>.
        return RestResponse.create(Response.success<Any>(Unit))
    }
}
