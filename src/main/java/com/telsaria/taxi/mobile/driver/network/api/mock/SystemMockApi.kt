/*
 * Answers SystemApi's time sync from the device clock instead of a server.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.SystemApi
import com.telsaria.taxi.mobile.driver.network.pojo.auth.SyncTimeResponse
import java.util.Date

class SystemMockApi: SystemApi {
    override suspend fun syncTime(): RestResponse.Success<SyncTimeResponse> {
        // The override narrows the return type to RestResponse.Success, which Kotlin allows. The
        // date comes from System.currentTimeMillis(), so the "server" time always matches the
        // local clock at the moment of the call.
        return RestResponse.Success(SyncTimeResponse(currentDate = Date(System.currentTimeMillis())))
    }
}
