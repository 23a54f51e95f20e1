/*
 * Loads heat-zone data in two steps. loadHeatZones fetches the zone list with no body, then
 * loadVerticesByZoneId fetches the vertices for the zone named in its LoadHeatZoneVerticesRequest.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.heat_zones.LoadHeatZoneVerticesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.heat_zones.LoadHeatZoneVerticesResponse
import com.telsaria.taxi.mobile.driver.network.pojo.heat_zones.LoadHeatZonesResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PrebooksHeatZonesApi {

    @POST("zones")
    suspend fun loadHeatZones(): RestResponse<LoadHeatZonesResponse>

    @POST("zones/vertices")
    suspend fun loadVerticesByZoneId(@Body request: LoadHeatZoneVerticesRequest): RestResponse<LoadHeatZoneVerticesResponse>
}
