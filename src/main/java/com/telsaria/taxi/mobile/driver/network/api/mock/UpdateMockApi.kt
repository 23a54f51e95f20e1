/*
 * Answers UpdateApi calls locally. Each answering method returns a fixed success or an empty body
 * and never reads its request. updateDevice and check wrap a Retrofit Response.success through
 * RestResponse.create, so they take the same conversion path as real network replies. load and
 * preload skip RestResponse and return raw OkHttp bodies, matching their declared ResponseBody
 * type.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.UpdateApi
import com.telsaria.taxi.mobile.driver.network.pojo.update.ApplicationUpdateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.update.CheckUpdateResponse
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateDeviceRequest
import com.telsaria.taxi.mobile.driver.network.pojo.update.UpdateRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

class UpdateMockApi: UpdateApi {
    override suspend fun updateDevice(request: UpdateDeviceRequest): RestResponse<*> {
        // The body is Unit and the result type is RestResponse<*>, so callers can only check for
        // success and read no payload.
        return RestResponse.create(Response.success(Unit))
    }

    override suspend fun checkGooglePlayApp(request: UpdateDeviceRequest): RestResponse<ApplicationUpdateResponse> {
        TODO("Not yet implemented")
    }

    override suspend fun check(request: CheckUpdateRequest): RestResponse<CheckUpdateResponse> {
        // Both CheckUpdateResponse constructor arguments are null, so any code reading this result
        // must handle null fields.
        return RestResponse.create(Response.success(CheckUpdateResponse(null, null)))
    }

    override suspend fun load(request: UpdateRequest): ResponseBody {
        // toResponseBody on an empty String yields a body with contentLength 0. A caller streaming
        // it to a file would write zero bytes. preload returns an identical body.
        return "".toResponseBody("application/text".toMediaType())
    }

    override suspend fun preload(request: UpdateRequest): ResponseBody {
        return "".toResponseBody("application/text".toMediaType())
    }
}
