/*
 * Fakes the stability-issues endpoints with local data. Each method waits on MockManager's delay,
 * then draws a number from MockManager to choose between a success response and an error response.
 * A success is parsed from a JSON file bundled in the app's assets. Every method opens the same
 * asset path under PATH and ignores its request argument, so all six calls return identical data.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.MockManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.StabilityIssuesApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.JobIdRequest
import com.telsaria.taxi.mobile.driver.network.pojo.stability.ReportDeviceErrorRequest
import com.telsaria.taxi.mobile.driver.network.pojo.stability.StabilityIssuesRequest
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Implements StabilityIssuesApi so it can be used in place of an implementation of that interface,
 * and it holds no fields of its own.
 */
class StabilityIssuesMockApi: StabilityIssuesApi {

    companion object {

        /**
         * Asset-relative folder. Each method appends a file name and ".json", so
         * "network/mock/stability_issues/raise_emergency_issue.json" is the one file every method
         * opens.
         */
        private const val PATH = "network/mock/stability_issues"

    }

    /**
     * Template for the other five methods, which repeat these steps unchanged: delay, draw, then
     * either read and parse the asset or return an error.
     */
    override suspend fun commitIssue(request: StabilityIssuesRequest): RestResponse<Any> {

        val path = "$PATH/raise_emergency_issue"

        // Runs before the draw, so success and error responses both come back only after this
        // delay.
        MockManager.delayResponse()

        // A draw of 0 or 1 takes the success branch, and any other value returned by MockManager
        // falls through to the error branch.
        return when (MockManager.nextInt(0, 2)) {
            0, 1 -> {

                // Opens the file from the app's bundled assets through the global App instance. A
                // missing file throws IOException out of this suspend function instead of becoming
                // an Error response.
                val stream = App.instance.assets.open("$path.json")

                // use closes the stream once parsing ends, even when Gson throws, and the parsed
                // value becomes the Success payload.
                RestResponse.Success(stream.use {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    // Parsing into Any yields Gson's generic tree of maps, lists, strings, numbers
                    // and booleans rather than a typed object, so callers receive only untyped
                    // data.
                    JsonManager.gsonForDb.fromJson<Any>(BufferedReader(InputStreamReader(stream)), Any::class.java)
                })

            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                // The error carries the fixed arguments -1 and null, with nothing read from an
                // asset.
                RestResponse.Error<Any>(-1, null)
            }
        }

    }

    /**
     * Same flow as commitIssue, and the job id in request is never read.
     */
    override suspend fun emergency(request: JobIdRequest): RestResponse<Any> {

        val path = "$PATH/raise_emergency_issue"

        MockManager.delayResponse()

        return when (MockManager.nextInt(0, 2)) {
            0, 1 -> {

                val stream = App.instance.assets.open("$path.json")

                RestResponse.Success(stream.use {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    JsonManager.gsonForDb.fromJson<Any>(BufferedReader(InputStreamReader(stream)), Any::class.java)
                })

            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }
    }

    /**
     * Same flow and same asset as emergency, so a no-show call returns the emergency payload.
     */
    override suspend fun noShow(request: JobIdRequest): RestResponse<Any> {

        val path = "$PATH/raise_emergency_issue"

        MockManager.delayResponse()

        return when (MockManager.nextInt(0, 2)) {
            0, 1 -> {
                val stream = App.instance.assets.open("$path.json")

                RestResponse.Success(stream.use {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    JsonManager.gsonForDb.fromJson<Any>(BufferedReader(InputStreamReader(stream)), Any::class.java)
                })

            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }

    }

    /**
     * The error report in request is discarded, and only the shared asset is returned.
     */
    override suspend fun reportError(request: ReportDeviceErrorRequest): RestResponse<Any> {

        val path = "$PATH/raise_emergency_issue"

        MockManager.delayResponse()

        return when (MockManager.nextInt(0, 2)) {
            0, 1 -> {
                val stream = App.instance.assets.open("$path.json")

                RestResponse.Success(stream.use {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    JsonManager.gsonForDb.fromJson<Any>(BufferedReader(InputStreamReader(stream)), Any::class.java)
                })

            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }

    }

    /**
     * Takes no request and shares the delay, draw and asset of the methods above.
     */
    override suspend fun testPushReceived(): RestResponse<Any> {

        val path = "$PATH/raise_emergency_issue"

        MockManager.delayResponse()

        return when (MockManager.nextInt(0, 2)) {
            0, 1 -> {
                val stream = App.instance.assets.open("$path.json")

                RestResponse.Success(stream.use {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    JsonManager.gsonForDb.fromJson<Any>(BufferedReader(InputStreamReader(stream)), Any::class.java)
                })

            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }

    }

    /**
     * Identical to testPushReceived, so callers cannot tell the two test-push calls apart.
     */
    override suspend fun testPushRequest(): RestResponse<Any> {

        val path = "$PATH/raise_emergency_issue"

        MockManager.delayResponse()

        return when (MockManager.nextInt(0, 2)) {
            0, 1 -> {
                val stream = App.instance.assets.open("$path.json")

                RestResponse.Success(stream.use {
                    Logger.rest("> reading mock response from path: $path; for type ${Any::class.simpleName}")
                    JsonManager.gsonForDb.fromJson<Any>(BufferedReader(InputStreamReader(stream)), Any::class.java)
                })

            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }

    }


}
