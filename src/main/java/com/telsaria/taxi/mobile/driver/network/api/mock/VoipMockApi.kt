/*
 * Mock voice-call API that suspends for 500 ms and then returns either a parsed JSON asset or an
 * error. Both methods follow the same flow: draw a random int, read the call_controller asset for
 * the values 0 and 1, and return RestResponse.Error(-1, null) for any other value. If parsing
 * fails, the asset stream is closed in the catch block. Otherwise the stream and the parsed data
 * are passed together to MiscHelpers.closeAndWrap.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.VoipApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.voip.CallCustomerRequest
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.random.Random
import kotlinx.coroutines.delay

class VoipMockApi : VoipApi {
    companion object {
        private const val PATH = "network/mock/voip"
    }

    override suspend fun controllerVoiceRequest(): RestResponse<Any> {
        delay(500L)
        val path = "$PATH/call_controller"
        // Only the results 0 and 1 take the asset branch; any other value the helper returns falls
        // through to the error branch.
        return when (MiscHelpers.randomInt(0, 2, Random.Default)) {
            0, 1 -> {
                val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)
                val data = try {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    // Parsing into Any::class.java gives Gson's generic tree of maps, lists,
                    // strings and doubles rather than a typed model.
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), Any::class.java)
                } catch (e: Throwable) {
                    // close the asset stream without hiding the original failure
                    try {
                        stream.close()
                    } catch (closeError: Throwable) {
                        // The close failure is attached to e, so the parse error is still the one
                        // rethrown.
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                MiscHelpers.closeAndWrap(stream, null, data)
            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }
    }

    override suspend fun customerVoiceRequest(request: CallCustomerRequest?): RestResponse<Any> {
        delay(500L)
        val path = "$PATH/call_controller"
        // Uses the same draw, asset path and error result as controllerVoiceRequest; the request
        // argument is not read.
        return when (MiscHelpers.randomInt(0, 2, Random.Default)) {
            0, 1 -> {
                val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)
                val data = try {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), Any::class.java)
                } catch (e: Throwable) {
                    // close the asset stream without hiding the original failure
                    try {
                        stream.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                MiscHelpers.closeAndWrap(stream, null, data)
            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }
    }
}
