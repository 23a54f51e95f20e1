/*
 * Stands in for the bids REST API by answering every call from bundled JSON assets under one
 * folder, after a fixed half-second suspension that imitates network latency. Each method draws a
 * number from 0 to 2 inclusive through nextRandomInt and maps it either to a canned success or to
 * an error, so callers see failures at random. Successful bodies come from openAsset, which turns
 * a base name into "<name>.json", reads it from the application's assets and parses it into the
 * requested type. No state is kept between calls, so they can run in any order.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.BidsApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.BidsCountResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.GetBidByIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.GetBidByIdResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.GetBidsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.PlaceBidRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.PlaceBidResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.random.Random
import kotlinx.coroutines.delay
import retrofit2.Response

class BidsMockApi : BidsApi {

    companion object {
        private const val PATH = "network/mock/bids"
    }

    override suspend fun getBids(): RestResponse<GetBidsResponse> {
        val path = PATH.plus("/get_bids_response_success_full")

        delay(500)

        val rawPath = PATH.plus("/get_bids_response_success_empty")
        // Three equally likely outcomes: 0 parses the full list, 1 parses the empty list, and 2
        // yields an error with code -1 and no body.
        val result: RestResponse<GetBidsResponse> = when (nextRandomInt(0, 2)) {
            0 -> RestResponse.create(Response.success(path.openAsset<GetBidsResponse>()))
            1 -> RestResponse.create(Response.success(rawPath.openAsset<GetBidsResponse>()))
            else -> {
                Logger.rest("> returning error response for path: $path")

                RestResponse.Error(-1, null)
            }
        }
        return result
    }

    override suspend fun getBidById(request: GetBidByIdRequest): RestResponse<GetBidByIdResponse> {
        delay(500)

        val path = PATH.plus("/get_bid_by_id_response")
        // Values 0 and 1 both succeed, so about two calls in three return the parsed asset and one
        // in three returns the -1 error; the request is never read.
        val result: RestResponse<GetBidByIdResponse> = when (nextRandomInt(0, 2)) {
            0,
            1 -> RestResponse.create(Response.success(path.openAsset<GetBidByIdResponse>()))
            else -> {
                Logger.rest("> returning error response for path: $path")

                RestResponse.Error(-1, null)
            }
        }
        return result
    }

    override suspend fun getBidsCount(): RestResponse<BidsCountResponse> {
        delay(500)

        val path = PATH.plus("/get_bids_count_response")
        // Same split as getBidById: two chances in three of the parsed count, one in three of the
        // -1 error.
        val result: RestResponse<BidsCountResponse> = when (nextRandomInt(0, 2)) {
            0,
            1 -> RestResponse.create(Response.success(path.openAsset<BidsCountResponse>()))
            else -> {
                Logger.rest("> returning error response for path: $path")

                RestResponse.Error(-1, null)
            }
        }
        return result
    }

    override suspend fun placeBid(request: PlaceBidRequest): RestResponse<PlaceBidResponse> {
        delay(500)

        val path = PATH.plus("/place_bid_response_success")
        // The request is ignored, and the same success body comes back for any bid, with one
        // chance in three of the -1 error instead.
        val result: RestResponse<PlaceBidResponse> = when (nextRandomInt(0, 2)) {
            0,
            1 -> RestResponse.create(Response.success(path.openAsset<PlaceBidResponse>()))
            else -> {
                Logger.rest("> returning error response for path: $path")

                RestResponse.Error(-1, null)
            }
        }
        return result
    }

    // Both bounds are inclusive
    private fun nextRandomInt(from: Int, to: Int): Int = (from..to).random(Random)

    // Reads "<path>.json" from the app assets and parses it with the db Gson instance
    private inline fun <reified T> String.openAsset(): T {
        // AssetManager.open throws when the file is missing, and nothing here catches it, so the
        // exception leaves the calling API method; use closes the stream even if parsing fails.
        return App.instance.assets.open("$this.json").use { stream ->
            Logger.rest("> reading mock response from path: $this; for type ${T::class.simpleName}")
            // T must be reified so that T::class.java is available at run time; parsing uses the
            // Gson instance JsonManager keeps for the database.
            JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), T::class.java)
        }
    }
}
