/*
 * Serializes the driver's nested profile, settings, rank, vehicle and list of execution statuses
 * to JSON strings for Room columns, and parses them back on read. Reads use JsonManager.gsonForDb
 * with a TypeToken of the exact target type. Writes use the same instance, so stored text and
 * parsed text match. Null values pass through as null without reaching Gson.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.Vehicle
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

class DriverConverter {

    /**
     * The TypeToken keeps DriverExecutionStatus as the element type at runtime; without it, Gson
     * would return the elements as generic maps.
     */
    @TypeConverter
    fun toDriverExecutionStatusList(json: String?): List<DriverExecutionStatus>? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<List<DriverExecutionStatus>>(){}.type) else null
    }

    /**
     * Malformed stored text is not caught here, so the Gson parse exception propagates to the Room
     * query that read the row.
     */
    @TypeConverter
    fun toDriverSettings(json: String?): DriverSettings? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<DriverSettings>(){}.type) else null
    }

    @TypeConverter
    fun toProfile(json: String?): Driver.Profile? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Driver.Profile>(){}.type) else null
    }

    @TypeConverter
    fun toRank(json: String?): Rank? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Rank>(){}.type) else null
    }

    /**
     * This matches BookingConverter.toVehicle and uses the same Gson instance, so either converter
     * can read vehicle JSON that the other wrote.
     */
    @TypeConverter
    fun toVehicle(json: String?): Vehicle? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Vehicle>(){}.type) else null
    }

    @TypeConverter
    fun fromDriverExecutionStatusList(list: List<DriverExecutionStatus>?): String? {
        return if (list != null) JsonManager.gsonForDb.toJson(list) else null
    }

    @TypeConverter
    fun fromDriverSettings(entity: DriverSettings?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    @TypeConverter
    fun fromProfile(profile: Driver.Profile?): String? {
        return if (profile != null) JsonManager.gsonForDb.toJson(profile) else null
    }

    @TypeConverter
    fun fromRank(rank: Rank?): String? {
        return if (rank != null) JsonManager.gsonForDb.toJson(rank) else null
    }

    @TypeConverter
    fun fromVehicle(entity: Vehicle?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }
}
