/*
 * Serves fake REST results parsed from bundled JSON assets in place of network calls. asset and
 * createMock open a named asset, parse it with the shared Gson instance into the reified type and
 * close the stream. The builders wrap that value in RestResponse.Success or return a
 * RestResponse.Error. The suspending entry points wait 500 ms first to imitate latency, and
 * several public functions only forward to these paths.
 */
package com.telsaria.taxi.mobile.driver.core.manager

import android.content.Context
import android.content.res.AssetManager

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlin.random.Random

import kotlinx.coroutines.delay

object MockManager {

    /**
     * T must be reified so T::class.java can be handed to Gson; use closes the asset stream even
     * when parsing throws.
     */
    inline fun <reified T: Any> asset(name: String, assets: AssetManager = App.instance.assets): T =
            MiscHelpers.openAsset(name, ".json", assets).use {
                Logger.rest("> reading mock response from path: $name; for type ${T::class.simpleName}")
                JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(it)), T::class.java)
            }

    suspend inline fun <reified T: Any> createResponse(
            path: String,
            emptyPath: String? = null
    ): RestResponse<T> {
        delay(500)

        // Randomly picks the regular mock, the empty mock or an error
        return when (MiscHelpers.nextRandomInt(0, 2, Random)) {
            0 -> RestResponse.Success(asset(path))
            1 -> RestResponse.Success(asset(emptyPath ?: path))
            else -> createErrorResponse(path)
        }
    }

    inline fun <reified T: Any> createSuccessResponse(path: String): RestResponse.Success<T> {
        return RestResponse.Success(asset(path))
    }

    /**
     * Only logs and builds the error without reading any asset, so path may be null and code
     * defaults to -1.
     */
    inline fun <reified T: Any> createErrorResponse(path: String? = null, code: Int = -1, errorMsg: String? = null): RestResponse.Error<T> {
        Logger.rest("> returning error response for path: $path")
        return RestResponse.Error(code, errorMsg)
    }

    /**
     * Same parsing as asset, but fixed to the application's AssetManager.
     */
    inline fun <reified T: Any> createMock(path: String): T =
            MiscHelpers.openAsset(path, ".json", App.instance.assets).use {
                Logger.rest("> reading mock response from path: $path; for type ${T::class.simpleName}")
                JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(it)), T::class.java)
            }

    suspend fun delayResponse() = delay(500)

    /**
     * Both bounds are inclusive.
     */
    fun nextInt(from: Int, to: Int) = MiscHelpers.nextRandomInt(from, to, Random)

    suspend inline fun <reified T: Any> readMockResponseFromAsset(path: String, emptyPath: String? = null): RestResponse<T> =
            createResponse(path, emptyPath)

    suspend inline fun <reified T: Any> getMockRestResponse(path: String): RestResponse<T> = createResponse(path)

    /**
     * Always the success answer stored at path, after the usual pause.
     */
    suspend inline fun <reified T: Any> loadByDefinedScenario(path: String): RestResponse<T> {
        delayResponse()
        return createSuccessResponse(path)
    }

    /**
     * Reads through the caller's context assets rather than the application instance's.
     */
    suspend inline fun <reified T: Any> getMockedResponse(context: Context, path: String): RestResponse<T> {
        delayResponse()
        return RestResponse.Success(asset<T>(path, context.assets))
    }

    inline fun <reified T: Any> readResponseFromPath(path: String): RestResponse.Success<T> = createSuccessResponse(path)
}
