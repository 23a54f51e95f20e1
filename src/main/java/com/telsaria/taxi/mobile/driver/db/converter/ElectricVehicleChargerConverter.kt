/*
 * Stores a map coordinate as a JSON string column and parses it back on read, using
 * JsonManager.gsonForDb in both directions; a null LatLng is stored as null.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.google.android.gms.maps.model.LatLng
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

class ElectricVehicleChargerConverter {

    @TypeConverter
    fun toLatLng(json: String?): LatLng? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<LatLng>(){}.type) else null
    }

    @TypeConverter
    fun fromLatLng(entity: LatLng?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }
}
