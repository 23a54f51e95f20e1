/*
 * Stores the Passenger attached to a chat room as a JSON string column through
 * JsonManager.gsonForDb and rebuilds it on read; a null Passenger maps to a null column and back.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

class ChatRoomConverter {

    @TypeConverter
    fun toPassenger(json: String?): Passenger? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Passenger>(){}.type) else null
    }

    @TypeConverter
    fun fromPassenger(message: Passenger?): String? {
        return if (message != null) JsonManager.gsonForDb.toJson(message) else null
    }
}
