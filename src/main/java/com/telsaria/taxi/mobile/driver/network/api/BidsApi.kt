/*
 * Declares the bid endpoints for Retrofit: listing, counting, fetching one bid and placing a bid.
 * Every one is a suspend POST, and its result is wrapped in RestResponse.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.BidsCountResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.GetBidByIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.GetBidByIdResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.GetBidsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.PlaceBidRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.bids.PlaceBidResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BidsApi {

    /**
     * This call and getBidsCount send a POST with no body, so the server needs no request fields
     * for them.
     */
    @POST("bids")
    suspend fun getBids(): RestResponse<GetBidsResponse>

    @POST("bids/count")
    suspend fun getBidsCount(): RestResponse<BidsCountResponse>

    /**
     * The bid to fetch is identified inside GetBidByIdRequest rather than in the path.
     */
    @POST("bids/item")
    suspend fun getBidById(
        @Body request: GetBidByIdRequest
    ): RestResponse<GetBidByIdResponse>

    @POST("bids/place")
    suspend fun placeBid(
        @Body request: PlaceBidRequest
    ): RestResponse<PlaceBidResponse>
}
