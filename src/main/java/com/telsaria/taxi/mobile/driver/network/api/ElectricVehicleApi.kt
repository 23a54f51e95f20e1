/*
 * Declares the endpoints for electric vehicle charger lookup and mileage updates for Retrofit.
 * Both are suspend POSTs with JSON bodies.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.GetChargersRequest
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.GetChargersResponse
import com.telsaria.taxi.mobile.driver.network.pojo.electric_vehicle.UpdateMileageRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface ElectricVehicleApi {

    @POST("electricVehicle/chargers")
    suspend fun getChargers(@Body request: GetChargersRequest): RestResponse<GetChargersResponse>

    /**
     * The result type is Any, so callers can only tell Success from Error, not read typed fields.
     */
    @POST("electricVehicle/mileage")
    suspend fun updateMileage(@Body request: UpdateMileageRequest): RestResponse<Any>
}
