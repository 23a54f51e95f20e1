/*
 * Fetches prebook heat zones from the server, merges them with the rows already stored in the
 * database, and returns the result as a ScreenState. loadPrebooksHeatZones refreshes the zone list
 * and carries over the stored favourite flag, update time, vertices and points, so a list refresh
 * keeps the data the other calls have loaded. loadVertices by id picks a zone plus its nearest
 * neighbours and hands them to the list overload. That overload sends each zone's lastUpdateTime
 * and writes the returned outlines and points back to the database.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.calculateDistance
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZoneShort
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.heat_zones.LoadHeatZoneVerticesRequest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import com.telsaria.taxi.mobile.driver.core.injector.repositoryInjector

class PrebooksHeatZoneRepository : BaseRepository() {

    /**
     * Built on first use from a string resource pattern and the device locale; it is used only
     * when building point captions.
     */
    private val timeFormatter by lazy {
        SimpleDateFormat(
                app.getString(R.string.prebooksHeatZoneMapFragment_common_time_format),
                Locale.getDefault()
        )
    }

    suspend fun loadPrebooksHeatZones(): ScreenState {
        val result = RestManager.execute(api.PREBOOKS_HEAT_ZONES) {
            loadHeatZones()
        }
        return parseResponse(result) {
            val dao = database.prebooksHeatZonesDao()
            // An empty server list clears the whole stored table.
            if (it.data.zones.isEmpty()) {
                dao.deleteAll()
                ScreenState.Empty
            } else {
                val zonesFromSql = dao.getAll()
                for (zone in it.data.zones) {

                    // Distance is set only when both the zone center and the current location are
                    // known. It is divided by 1000 and rounded with Math.rint, which rounds halves
                    // to even, so 2500 gives 2.0 and 3500 gives 4.0.
                    zone.center?.let { center ->
                        LocationLiveData.value?.let { location ->
                            zone.distance = Math.rint(
                                    calculateDistance(center.latitude, center.longitude, location.latitude, location.longitude) / 1000
                            )
                        }
                    }
                    // Fields the server list does not carry are copied from the stored row with
                    // the same id.
                    if (zonesFromSql.isNotEmpty()) {
                        val zoneFromSql = zonesFromSql.firstOrNull { it.id == zone.id }
                        zoneFromSql?.let {
                            zone.favourite = it.favourite
                            zone.lastUpdateTime = it.lastUpdateTime
                            zone.vertices = it.vertices
                            zone.points = it.points
                        }
                    }
                }
                dao.replacePrebooksHeatZones(it.data.zones)
                // Re-read after the replace so the caller gets exactly what the database now
                // holds.
                val heatZones = dao.getAll()
                return@parseResponse if (heatZones.isEmpty()) ScreenState.Empty else ScreenState.Success(heatZones)
            }
        }
    }

    suspend fun loadVertices(zoneId: UUID): ScreenState {
        //request must contain uuid of zone to show it and X zones closest to it
        val driverSettings = driverRepository.getDriver().settings
        // Falls back to 20 when the settings or the count is null.
        val zonesToLoad = driverSettings?.heatZonesCount ?: 20
        val dao = database.prebooksHeatZonesDao()
        val shortZonesFromDb = dao.getAllShort().toMutableList()
        // The zone must already be stored, or the !! throws a NullPointerException.
        val mainZone = shortZonesFromDb.firstOrNull { it.id == zoneId }!!

        mainZone.center?.let { mainZoneCenter ->
            if (shortZonesFromDb.size > 1)
                // Zones without a center get 0.0, so they sort alongside the main zone at the
                // front.
                shortZonesFromDb.sortBy { zone ->
                    zone.center?.let { zoneCenter ->
                        calculateDistance(mainZoneCenter, zoneCenter)
                    } ?: 0.0
                }
        }
        val zonesIdsToLoad = shortZonesFromDb.take(zonesToLoad).toMutableList()

        // The main zone is appended from its full row, so it is requested even when it falls
        // outside the first zonesToLoad entries.
        database.prebooksHeatZonesDao().getById(zoneId)?.let {
            zonesIdsToLoad.add(PrebooksHeatZoneShort(it.id, it.center, it.lastUpdateTime))
        }

        return loadVertices(zonesIdsToLoad)
    }

    suspend fun setPrebooksHeatZoneFavourite(prebooksHeatZone: PrebooksHeatZone, checked: Boolean) {
        // Mutates the caller's object as well as persisting the flag.
        prebooksHeatZone.favourite = checked
        database.prebooksHeatZonesDao().updateFavourite(prebooksHeatZone.id, prebooksHeatZone.favourite)
    }

    suspend fun loadVertices(zones: List<PrebooksHeatZoneShort>): ScreenState {
        val requestContexts = zones.map { LoadHeatZoneVerticesRequest.RequestContext(zoneId = it.id, lastUpdateTime = it.lastUpdateTime) }
        val result = RestManager.execute(api.PREBOOKS_HEAT_ZONES) {
            loadVerticesByZoneId(LoadHeatZoneVerticesRequest(requestContexts))
        }
        return parseResponse(result) {
            val dao = database.prebooksHeatZonesDao()
            val zoneIds = requestContexts.map { it.zoneId.toString() }
            val heatZones = dao.getByIds(zoneIds)
            // Returns Empty when the server sent no vertices or none of the requested zones are
            // stored.
            if (it.data.vertices.isNotEmpty() && heatZones.isNotEmpty()) {
                for (vertices in it.data.vertices) {
                    val zone = heatZones.firstOrNull { it.id == vertices.zoneId }
                    if (zone != null) {
                        zone.lastUpdateTime = vertices.lastUpdateTime
                        for (point in vertices.points) {
                            with(point) {
                                // Caption with the formatted date in brackets, or the caption
                                // alone when the date is null.
                                captionForSnippet = caption + (date?.let { " (${timeFormatter.format(it)})" } ?: "")
                            }
                        }
                        zone.points = vertices.points
                        // Keeps the stored outline when the server sends no coordinates, unless
                        // nothing is stored yet.
                        if (zone.vertices.isNullOrEmpty() || !vertices.coordinates.isEmpty()) {
                            zone.vertices = vertices.coordinates
                        }
                    }
                }
                // Zones without matching vertices are written back unchanged and are still
                // returned.
                database.prebooksHeatZonesDao().update(heatZones)
                return@parseResponse ScreenState.Success(heatZones)
            } else {
                return@parseResponse ScreenState.Empty
            }
        }
    }
}

/**
 * Shared instance, taken from the injector on first access.
 */
val prebooksHeatZoneRepository: PrebooksHeatZoneRepository by lazy { repositoryInjector.prebooksHeatZoneRepository }
