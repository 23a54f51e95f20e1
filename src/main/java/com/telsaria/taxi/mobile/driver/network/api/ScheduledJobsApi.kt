/*
 * Declares the scheduled-job endpoints: loading available jobs and their count, loading prebooked
 * jobs, and assigning or cancelling a single job. Each is a suspend POST with a JSON body. The
 * three load calls each have their own request and response types, while the two single-job
 * actions share a request and response shape.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.ResultResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsCountRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsCountResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadAvailableScheduledJobsResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadPrebookedScheduledJobsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.scheduled.LoadPrebookedScheduledJobsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ScheduledJobsApi {

    /**
     * cancelJob and prebookJob both send just a JobIdRequest and return ResultResponse; they
     * differ only in hitting scheduled/cancel or scheduled/assign.
     */
    @POST("scheduled/cancel")
    suspend fun cancelJob(@Body request: JobIdRequest): RestResponse<ResultResponse>

    @POST("scheduled/available/load")
    suspend fun getAvailableScheduledJobs(@Body request: LoadAvailableScheduledJobsRequest): RestResponse<LoadAvailableScheduledJobsResponse>

    /**
     * Has a request type separate from the one for loading available jobs, so a count can be
     * fetched without loading the list itself.
     */
    @POST("scheduled/available/count")
    suspend fun getAvailableScheduledJobsCount(@Body request: LoadAvailableScheduledJobsCountRequest): RestResponse<LoadAvailableScheduledJobsCountResponse>

    @POST("scheduled/load")
    suspend fun getPrebookedScheduledJobs(@Body request: LoadPrebookedScheduledJobsRequest): RestResponse<LoadPrebookedScheduledJobsResponse>

    @POST("scheduled/assign")
    suspend fun prebookJob(@Body request: JobIdRequest): RestResponse<ResultResponse>
}
