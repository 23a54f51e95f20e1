/*
 * Fetches job routes as GetRouteResponse. getHistoryJobRoute sends only a JobIdRequest to
 * route/history, while getRoute sends a full GetRouteRequest to route; both results can be handled
 * the same way.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.route.GetRouteRequest
import com.telsaria.taxi.mobile.driver.network.pojo.route.GetRouteResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface RouteApi {

    @POST("route/history")
    suspend fun getHistoryJobRoute(@Body request: JobIdRequest): RestResponse<GetRouteResponse>

    @POST("route")
    suspend fun getRoute(@Body request: GetRouteRequest): RestResponse<GetRouteResponse>
}
