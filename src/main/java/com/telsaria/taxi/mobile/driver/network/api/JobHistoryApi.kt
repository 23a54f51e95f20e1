/*
 * Declares the job history endpoints for Retrofit: a list call and a single-item call. Both are
 * suspend POSTs whose filters travel in the request body.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryItemRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryItemResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface JobHistoryApi {

    @POST("history/list")
    suspend fun getList(
        @Body request: HistoryListRequest
    ): RestResponse<HistoryListResponse>

    /**
     * The item to fetch is chosen inside HistoryItemRequest, not in the path.
     */
    @POST("history/item")
    suspend fun getItem(
        @Body request: HistoryItemRequest
    ): RestResponse<HistoryItemResponse>
}
