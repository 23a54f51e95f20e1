/*
 * Holds a heat zone's UUID, an optional map center and an optional last update time, which
 * defaults to null.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.TypeConverters
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.db.converter.PrebooksHeatZoneConverter
import java.util.Date
import java.util.UUID

/**
 * Room looks in this converter class for conversions of this class's field types.
 */
@TypeConverters(PrebooksHeatZoneConverter::class)
data class PrebooksHeatZoneShort(
    val id: UUID,
    val center: LatLng?,
    val lastUpdateTime: Date? = null
)
