/*
 * Stands in for the rank endpoints by answering each call from JSON files bundled in the app's
 * assets instead of the network, and never reads the request. Each endpoint names one asset path,
 * or a pair of outcome variants, under PATH and passes them to mockResponse. mockResponse waits,
 * then picks one of those paths or a failure. readMock opens the chosen asset, parses it with Gson
 * into the reified response type and wraps it as a success.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.RankApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.rank.JoinQueueRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.LoadRanksRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.LoadRanksResponse
import com.telsaria.taxi.mobile.driver.network.pojo.rank.RankDetailsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.RankDetailsResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.delay
import retrofit2.http.Body

class RankMockApi: RankApi {
    companion object {
        /**
         * Asset folder prefix. readMock adds the .json extension, so "$PATH/get_rank_success"
         * opens network/mock/rank/get_rank_success.json.
         */
        private const val PATH = "network/mock/rank"
    }

    override suspend fun loadRankDetails(request: RankDetailsRequest): RestResponse<RankDetailsResponse> {
        // No alternative path is given, so two of the three random outcomes read this same file
        // and the third is an error.
        return MockManager.mockResponse("$PATH/get_rank_success")
    }

    override suspend fun loadRanks(request: LoadRanksRequest): RestResponse<LoadRanksResponse> {
        // Outcome 0 reads the full rank list and outcome 1 reads the empty one.
        return MockManager.mockResponse(
            "$PATH/load_ranks_success_full",
            "$PATH/load_ranks_success_empty"
        )
    }

    override suspend fun joinToQueue(@Body request: JoinQueueRequest): RestResponse<RankDetailsResponse> {
        return MockManager.mockResponse(
            "$PATH/join_rank_service_queue_success_joined",
            "$PATH/join_rank_service_queue_success_not_joined"
        )
    }

    override suspend fun leaveFromQueue(@Body request: JoinQueueRequest): RestResponse<RankDetailsResponse> {
        return MockManager.mockResponse(
            "$PATH/leave_rank_success_left",
            "$PATH/leave_rank_success_not_left"
        )
    }

    // After a short delay, randomly returns the main mock, the alternative mock or an error.
    private suspend inline fun <reified T> MockManager.mockResponse(
        path: String,
        alternativePath: String? = null
    ): RestResponse<T> {
        delay(500L)
        // (0..2).random() is uniform over 0, 1 and 2, so each branch is taken about one time in
        // three.
        return when ((0..2).random()) {
            0 -> readMock(path)
            1 -> readMock(alternativePath ?: path)
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }
    }

    private inline fun <reified T> readMock(path: String): RestResponse<T> {
        val body = App.instance.assets.open("$path.json").use { stream ->
            Logger.rest("> reading mock response from path: $path; for type ${T::class.simpleName}")
            JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), T::class.java)
        }
        return RestResponse.Success(body)
    }
}
