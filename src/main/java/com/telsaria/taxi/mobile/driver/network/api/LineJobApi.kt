/*
 * Declares the line job endpoints for Retrofit: loading available services and creating a job.
 * Both are suspend POSTs returning RestResponse.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.ResultResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.CreateLineJobRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.LoadLineJobAvailableServicesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.LoadLineJobAvailableServicesResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface LineJobApi {

    @POST("lineJob/services")
    suspend fun loadAvailableServices(
        @Body request: LoadLineJobAvailableServicesRequest
    ): RestResponse<LoadLineJobAvailableServicesResponse>

    /**
     * Creation returns the generic ResultResponse from the booking package, not a type specific to
     * line jobs.
     */
    @POST("lineJob/create")
    suspend fun createJobRequest(
        @Body request: CreateLineJobRequest
    ): RestResponse<ResultResponse>
}
