/*
 * Serializes heat-zone geometry for Room: a single LatLng, a list of PrebooksHeatZonePointInfo and
 * a list of polygon vertices each become a JSON string through the shared database Gson. They are
 * parsed back the same way, and null stays null.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.google.android.gms.maps.model.LatLng
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZonePointInfo
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

class PrebooksHeatZoneConverter {
    @TypeConverter
    fun toLatLng(json: String?): LatLng? =
        json?.let { JsonManager.gsonForDb.fromJson(it, object : TypeToken<LatLng>() {}.type) }

    @TypeConverter
    fun toPrebooksHeatZonePointInfoList(json: String?):  List<PrebooksHeatZonePointInfo>? =
        json?.let {
            JsonManager.gsonForDb.fromJson(it, object : TypeToken<List<PrebooksHeatZonePointInfo>>() {}.type)
        }

    @TypeConverter
    fun toPrebooksHeatZonePolygonVertexList(json: String?): List<LatLng>? =
        json?.let {
            // The two list readers differ only in the TypeToken element type, which tells Gson
            // which class to build for each array element.
            JsonManager.gsonForDb.fromJson(it, object : TypeToken<List<LatLng>>() {}.type)
        }

    @TypeConverter
    fun fromLatLng(entity: LatLng?): String? =
        entity?.let { JsonManager.gsonForDb.toJson(it) }

    @TypeConverter
    fun fromPrebooksHeatZonePointInfoList(list: List<PrebooksHeatZonePointInfo>?): String? =
        list?.let { JsonManager.gsonForDb.toJson(it) }

    @TypeConverter
    fun fromPrebooksHeatZonePolygonVertexList(list: List<LatLng>?): String? =
        list?.let { JsonManager.gsonForDb.toJson(it) }
}
