/*
 * Serves job-history list and item responses from bundled JSON assets instead of the network,
 * implementing JobHistoryApi. Both methods suspend for 500 ms and then draw a number from
 * MiscHelpers.randomInt. Depending on that number, each either parses an asset under
 * network/mock/history with JsonManager.gsonForDb or returns RestResponse.Error(-1, null). getList
 * chooses between a full-list asset and an empty-list asset, while getItem always reads the same
 * item asset. No state is kept between calls apart from the asset folder constant.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.JobHistoryApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryItemRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryItemResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListRequest
import com.telsaria.taxi.mobile.driver.network.pojo.booking.history.HistoryListResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.random.Random
import kotlinx.coroutines.delay

class JobHistoryMockApi : JobHistoryApi {

    companion object {
        /**
         * Asset folder shared by both methods. Each method appends a file name without extension,
         * and openAsset receives ".json" separately.
         */
        private const val PATH = "network/mock/history"
    }

    /**
     * The request is never read, so the outcome depends only on the random draw. The same request
     * can succeed with a full list, succeed with an empty list, or fail.
     */
    override suspend fun getList(request: HistoryListRequest): RestResponse<HistoryListResponse> {
        val path: String = "$PATH/load_history_list_response_success_full"
        val successEmptyPath: String? = "$PATH/load_history_list_response_success_empty"

        // Suspends the coroutine for 500 ms on every call, before any outcome is chosen.
        delay(500)
        // A draw of 0 reads the full-list asset and a draw of 1 reads the empty-list asset. Any
        // other value falls through to the error result below.
        val nextRand = MiscHelpers.randomInt(0, 2, Random.Default)
        if (nextRand in arrayOf(0, 1)) {
            if (nextRand == 0) {
                val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)
                // If logging or parsing throws, the stream is closed here before rethrowing. A
                // failure while closing is attached as a suppressed exception, so the caller still
                // sees the original parse error.
                val value = try {
                    Logger.rest("> reading mock response from path: $path; for type ${HistoryListResponse::class.simpleName}")
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), HistoryListResponse::class.java)
                } catch (e: Throwable) {
                    try {
                        stream.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                // On success this method does not close the stream. It hands the stream and the
                // parsed value to closeWithSuccess and returns that call's result.
                return MiscHelpers.closeWithSuccess(stream, null, value)
            } else {
                // Same read-and-close pattern as the branch above, but parsed from the empty-list
                // asset into the same HistoryListResponse type.
                val stream = MiscHelpers.openAsset(successEmptyPath ?: path, ".json", App.instance.assets)
                val value = try {
                    Logger.rest("> reading mock response from path: ${successEmptyPath ?: path}; for type ${HistoryListResponse::class.simpleName}")
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), HistoryListResponse::class.java)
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

        // The error result carries -1 and null whatever the request was. The log names the
        // full-list path even though no asset was opened.
        Logger.rest("> returning error response for path: $path")
        return RestResponse.Error(-1, null)
    }

    override suspend fun getItem(request: HistoryItemRequest): RestResponse<HistoryItemResponse> {
        val path = "$PATH/get_history_item"

        delay(500)
        val nextRand = MiscHelpers.randomInt(0, 2, Random.Default)
        // Unlike getList, draws 0 and 1 both read the same item asset, and only other values reach
        // the error branch.
        return when (nextRand) {
            0, 1 -> {
                val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)
                val value = try {
                    Logger.rest("> reading mock response from path: $path; for type ${HistoryItemResponse::class.simpleName}")
                    JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(stream)), HistoryItemResponse::class.java)
                } catch (e: Throwable) {
                    try {
                        stream.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                MiscHelpers.closeWithSuccess(stream, null, value)
            }
            else -> {
                Logger.rest("> returning error response for path: $path")
                RestResponse.Error(-1, null)
            }
        }
    }

}
