/*
 * Declares reporting endpoints under stability: issue and device-error reports, emergency and
 * no-show signals tied to a job, and a pair of push tests. Every method returns RestResponse<*>,
 * so callers can read only the wrapper, never a typed payload.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.stability.ReportDeviceErrorRequest
import com.telsaria.taxi.mobile.driver.network.pojo.stability.StabilityIssuesRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface StabilityIssuesApi {

    @POST("stability/issues")
    suspend fun commitIssue(@Body request: StabilityIssuesRequest): RestResponse<*>

    @POST("stability/emergency")
    suspend fun emergency(@Body request: JobIdRequest): RestResponse<*>

    @POST("stability/noShow")
    suspend fun noShow(@Body request: JobIdRequest): RestResponse<*>

    @POST("stability/reportError")
    suspend fun reportError(@Body request: ReportDeviceErrorRequest): RestResponse<*>

    /**
     * Neither push test call sends a body; they differ only in the path, push/confirm versus push.
     */
    @POST("stability/push/confirm")
    suspend fun testPushReceived(): RestResponse<*>

    @POST("stability/push")
    suspend fun testPushRequest(): RestResponse<*>
}
