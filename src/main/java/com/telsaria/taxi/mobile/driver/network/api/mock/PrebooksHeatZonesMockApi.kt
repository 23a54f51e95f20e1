/*
 * Serves heat-zone data without a network: each call waits to mimic latency, then makes a random
 * draw that either returns a RestResponse.Error or reads a bundled JSON asset. The asset is parsed
 * with Gson into the response type and wrapped by MiscHelpers.closeWithSuccess. Zone loading
 * switches to the IO dispatcher, while vertex loading runs on the caller's dispatcher.
 */
package com.telsaria.taxi.mobile.driver.network.api.mock

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.comcab.ui.main.MiscHelpers
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.api.PrebooksHeatZonesApi
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.network.pojo.heat_zones.LoadHeatZoneVerticesRequest
import com.telsaria.taxi.mobile.driver.network.pojo.heat_zones.LoadHeatZoneVerticesResponse
import com.telsaria.taxi.mobile.driver.network.pojo.heat_zones.LoadHeatZonesResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PrebooksHeatZonesMockApi : PrebooksHeatZonesApi {

    override suspend fun loadHeatZones(): RestResponse<LoadHeatZonesResponse> = withContext(Dispatchers.IO) {
        // Together with the second delay, this adds 1.5 seconds before a branch is chosen.
        delay(1000)

        var path = PATH + "/load_prebooks_heat_zones_success"

        delay(500)

        // Picks the success, empty or error mock response at random
        val randomBranch = Random.nextInt(0, 3)
        // Random.nextInt(0, 3) yields 0, 1 or 2, so about one call in three takes the error
        // branch.
        when (randomBranch) {
            0 -> path = PATH + "/load_prebooks_heat_zones_success"
            1 -> path = PATH + "/load_prebooks_heat_zones_empty"
            else -> {
                // The error branch does not reassign the path, so the log names the success asset.
                Logger.rest("> returning error response for path: $path")
                return@withContext RestResponse.Error(-1, null)
            }
        }

        val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)

        // use closes the stream after parsing, even when parsing throws, so a malformed asset
        // surfaces as an exception rather than a RestResponse.Error.
        val data = stream.use {
            Logger.rest(
                "> reading mock response from path: $path" +
                "; for type ${LoadHeatZonesResponse::class.simpleName}"
            )
            JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(it)), LoadHeatZonesResponse::class.java)
        }

        return@withContext MiscHelpers.closeWithSuccess(stream, null, data)
    }

    /**
     * The request is not read, so every zone id gets the same vertices asset.
     */
    override suspend fun loadVerticesByZoneId(request: LoadHeatZoneVerticesRequest)
            : RestResponse<LoadHeatZoneVerticesResponse> {

        delay(500)

        var path = PATH + "/load_vertices_success"

        val randomBranch = Random.nextInt(0, 3)
        // Branches 0 and 1 both choose the success asset, so roughly two thirds of calls succeed
        // and no empty case exists here.
        when (randomBranch) {
            0 -> path = PATH + "/load_vertices_success"
            1 -> path = PATH + "/load_vertices_success"
            else -> {
                Logger.rest("> returning error response for path: $path")
                return@loadVerticesByZoneId RestResponse.Error(-1, null)
            }
        }

        val stream = MiscHelpers.openAsset(path, ".json", App.instance.assets)

        val data = stream.use {
            Logger.rest(
                    "> reading mock response from path: $path" +
                            "; for type ${LoadHeatZoneVerticesResponse::class.simpleName}"
            )
            JsonManager.gsonForDb.fromJson(BufferedReader(InputStreamReader(it)), LoadHeatZoneVerticesResponse::class.java)
        }

        return@loadVerticesByZoneId MiscHelpers.closeWithSuccess(stream, null, data)
    }

    companion object {
        /**
         * This folder is relative to the assets root, and each call appends "/" and a file name.
         */
        private const val PATH = "network/mock/prebooks_heat_zones"
    }
}
