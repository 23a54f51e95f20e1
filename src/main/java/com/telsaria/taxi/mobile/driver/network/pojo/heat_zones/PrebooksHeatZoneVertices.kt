/*
 * Groups a zone UUID, its non-null last update time, vertex coordinates and point info records.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.heat_zones

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZonePointInfo
import java.util.Date
import java.util.UUID

/**
 * Gson reads and writes the coordinates property under the JSON key vertices.
 */
data class PrebooksHeatZoneVertices(
        val zoneId: UUID,
        var lastUpdateTime: Date,
        @SerializedName("vertices")
        var coordinates: List<LatLng>,
        var points: List<PrebooksHeatZonePointInfo>)
