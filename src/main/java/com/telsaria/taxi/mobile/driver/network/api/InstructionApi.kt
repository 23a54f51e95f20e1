/*
 * Declares the instruction endpoints for Retrofit: fetching the list, marking instructions handled
 * and performing one. Each is a suspend POST returning RestResponse.
 */
package com.telsaria.taxi.mobile.driver.network.api

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.HandledInstructionsRequest
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.LoadInstructionListResponse
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionRequest
import com.telsaria.taxi.mobile.driver.network.pojo.instruction.PerformInstructionResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface InstructionApi {

    /**
     * This call sends a POST with no body.
     */
    @POST("instructions/get")
    suspend fun getInstructions(): RestResponse<LoadInstructionListResponse>

    /**
     * Unit means only Success versus Error matters here; no reply data is read.
     */
    @POST("instructions/handled")
    suspend fun handled(
        @Body request: HandledInstructionsRequest
    ): RestResponse<Unit>

    @POST("instructions/perform")
    suspend fun perform(
        @Body request: PerformInstructionRequest
    ): RestResponse<PerformInstructionResponse>
}
