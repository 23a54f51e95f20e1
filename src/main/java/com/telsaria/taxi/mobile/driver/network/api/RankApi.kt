/*
 * Declares the rank endpoints: listing ranks, loading one rank's details, and joining or leaving a
 * rank's queue. All four are suspend POSTs with typed request bodies.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.rank.JoinQueueRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.LoadRanksRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.LoadRanksResponse
import com.telsaria.taxi.mobile.driver.network.pojo.rank.RankDetailsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.rank.RankDetailsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface RankApi {

    /**
     * Join and leave both send a JoinQueueRequest and answer with RankDetailsResponse, the same
     * payload type as loadRankDetails, so the caller gets rank details back without a separate
     * call.
     */
    @POST("ranks/join")
    suspend fun joinToQueue(@Body request: JoinQueueRequest): RestResponse<RankDetailsResponse>

    @POST("ranks/leave")
    suspend fun leaveFromQueue(@Body request: JoinQueueRequest): RestResponse<RankDetailsResponse>

    @POST("ranks/details")
    suspend fun loadRankDetails(@Body request: RankDetailsRequest): RestResponse<RankDetailsResponse>

    @POST("ranks")
    suspend fun loadRanks(@Body request: LoadRanksRequest): RestResponse<LoadRanksResponse>
}
