/*
 * Serves line-job responses from bundled JSON assets in place of network calls, implementing
 * LineJobApi. Each method suspends for 500 ms and draws a number from MiscHelpers.randomInt.
 * Depending on that number, it either parses an asset under network/mock/line_job with
 * JsonManager.gsonForDb or returns RestResponse.Error(-1, null). createJobRequest has one success
 * asset, while loadAvailableServices chooses between a full and an empty service-list asset. The
 * only shared state is the folder constant.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.LineJobApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.booking.ResultResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.CreateLineJobRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.LoadLineJobAvailableServicesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.line_job.LoadLineJobAvailableServicesResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.random.Random
import kotlinx.coroutines.delay

class LineJobMockApi : LineJobApi {

    companion object {
        /**
         * Asset folder for both methods. File names are appended without extension, because
         * openAsset is passed ".json" separately.
         */
        private const val PATH = "network/mock/line_job"
    }

    /**
     * The request contents are ignored. Whether a job request succeeds is decided only by the
     * random draw, so repeating an identical request can give different results.
     */
    override suspend fun createJobRequest(request: CreateLineJobRequest): RestResponse<ResultResponse> {
        val path = "$PATH/create_line_job_request_success"
        delay(500)
        val nextRand = MiscHelpers.randomInt(0, 2, Random.Default)
        // Draws 0 and 1 both parse the success asset, and any other value returns the error
        // result.
        return when (nextRand) {
            0, 1 -> {
                val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)
                // If parsing fails, the stream is closed before the exception is rethrown. A
                // failure during close is added as suppressed, so the caller sees the parse error
                // rather than the close error.
                val value = try {
                    Logger.rest("> reading mock response from path: $path; for type ${ResultResponse::class.simpleName}")
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), ResultResponse::class.java)
                } catch (e: Throwable) {
                    try {
                        stream.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                // The open stream passes to closeWithSuccess along with the parsed value, and its
                // result becomes the response. The stream is not closed in this method on this
                // path.
                MiscHelpers.closeWithSuccess(stream, null, value)
            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }
    }

    /**
     * The request is ignored here as well. Three outcomes are possible from the draw: a full
     * service list, an empty service list, or an error.
     */
    override suspend fun loadAvailableServices(request: LoadLineJobAvailableServicesRequest): RestResponse<LoadLineJobAvailableServicesResponse> {
        val path = "$PATH/load_line_job_service_list_success"
        val successEmpty: String? = "$PATH/load_line_job_service_list_empty"

        delay(500)
        val nextRand = MiscHelpers.randomInt(0, 2, Random.Default)
        // A draw of 0 reads the full-list asset and a draw of 1 reads the empty-list asset. Other
        // values skip both branches and reach the error return.
        if (nextRand in arrayOf(0, 1)) {
            if (nextRand == 0) {
                val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)
                val value = try {
                    Logger.rest("> reading mock response from path: $path; for type ${LoadLineJobAvailableServicesResponse::class.simpleName}")
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), LoadLineJobAvailableServicesResponse::class.java)
                } catch (e: Throwable) {
                    try {
                        stream.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                return MiscHelpers.closeWithSuccess(stream, null, value)
            } else {
                // Reads the empty-list asset with the same close-on-failure handling, parsed into
                // the same response type as the full list.
                val stream = MiscHelpers.openAsset(successEmpty ?: path, ".json", App.instance.assets)
                val value = try {
                    Logger.rest("> reading mock response from path: ${successEmpty ?: path}; for type ${LoadLineJobAvailableServicesResponse::class.simpleName}")
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), LoadLineJobAvailableServicesResponse::class.java)
                } catch (e: Throwable) {
                    try {
                        stream.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                return MiscHelpers.closeWithSuccess(stream, null, value)
            }
        }

        // Reached only when the draw is neither 0 nor 1. It returns -1 with a null second argument
        // and logs the full-list path, although no asset was read.
        Logger.rest("> returning error response for path: $path")
        return RestResponse.Error(-1, null)
    }

}
