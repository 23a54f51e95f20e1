/*
 * Serves route lookups from bundled JSON assets rather than the network, and never reads the
 * request. getRoute passes one asset path to mockResponse, which waits and then either returns an
 * error result or reads that asset through readMock. readMock parses the asset with Gson into the
 * reified type and wraps it as a success.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.RouteApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.route.GetRouteRequest
import com.telsaria.taxi.mobile.driver.network.pojo.route.GetRouteResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.delay

class RouteMockApi: RouteApi {

    companion object {
        private const val PATH = "network/mock/route"
    }

    override suspend fun getRoute(request: GetRouteRequest): RestResponse<GetRouteResponse> {
        // With no alternative path, branches 0 and 1 both read this file, so it succeeds about two
        // times in three.
        return MockManager.mockResponse("$PATH/get_route_response_success")
    }

    override suspend fun getHistoryJobRoute(request: JobIdRequest): RestResponse<GetRouteResponse> {
        TODO("Not yet implemented")
    }

    // After a short delay, randomly returns the main mock, the alternative mock or an error.
    private suspend inline fun <reified T> MockManager.mockResponse(
        path: String,
        alternativePath: String? = null
    ): RestResponse<T> {
        delay(500L)
        return when ((0..2).random()) {
            0 -> readMock(path)
            1 -> readMock(alternativePath ?: path)
            else -> {
                Logger.rest("> returning error response for path: $path")
                // Failure is signalled as an error result with code -1 and a null second argument,
                // not by throwing.
                RestResponse.Error(-1, null)
            }
        }
    }

    private inline fun <reified T> readMock(path: String): RestResponse<T> {
        // use closes the asset stream even if parsing throws. A missing asset makes open throw
        // before anything is logged.
        val body = App.instance.assets.open("$path.json").use { stream ->
            Logger.rest("> reading mock response from path: $path; for type ${T::class.simpleName}")
            JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), T::class.java)
        }
        return RestResponse.Success(body)
    }
}
