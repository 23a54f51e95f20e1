/*
 * Room type converters between a String map and its JSON text, using one shared Gson instance. A
 * null or empty column reads as an empty map, and a null map is written as {}, so neither
 * direction yields null.
 */
package com.obdatra.sdk.core.internal.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a String map (the terminal locale) as a JSON column.
 */
object MapConverter {
    private val gson = Gson()
    private val mapType = object : TypeToken<Map<String, String>>() {}.type

    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): Map<String, String> =
        if (value.isNullOrEmpty()) emptyMap() else gson.fromJson(value, mapType)

    @TypeConverter
    @JvmStatic
    fun fromStringMap(map: Map<String, String>?): String = gson.toJson(map.orEmpty())
}
