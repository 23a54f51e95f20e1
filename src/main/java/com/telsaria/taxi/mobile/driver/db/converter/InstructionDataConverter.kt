/*
 * Stores polymorphic InstructionData values in one Room column as a JSON envelope that holds a
 * type name next to the serialized payload. typeToMessageData maps each concrete class to its type
 * name. Writing looks up the name by class, and reading searches the map by name to find the class
 * Gson should build. Both directions use the shared database Gson from JsonManager, so the name
 * table must hold the same entries when a row is written and when it is read.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingOfferUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverAddedNote
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverLocationUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverMissedAllocation
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverReadChat
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverReadNews
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverReceivedChat
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedBooking
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedStop
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.RemoteCommandPerformed
import com.telsaria.taxi.mobile.driver.db.data.instruction.common.DriverStatusUpdated
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

class InstructionDataConverter {

    private val gson: Gson by lazy {
        JsonManager.gsonForDb
    }

    /**
     * Built-in classes are keyed to their simple names; entries from app.instructionDataMap are
     * added afterwards and replace any built-in entry for the same class.
     */
    private val typeToMessageData = mutableMapOf<Class<out InstructionData>, String?>(
        BookingStatusUpdated::class.java to BookingStatusUpdated::class.simpleName,
        DriverLocationUpdated::class.java to DriverLocationUpdated::class.simpleName,
        DriverReceivedChat::class.java to DriverReceivedChat::class.simpleName,
        DriverReadChat::class.java to DriverReadChat::class.simpleName,
        DriverUpdatedStop::class.java to DriverUpdatedStop::class.simpleName,
        DriverStatusUpdated::class.java to DriverStatusUpdated::class.simpleName,
        DriverMissedAllocation::class.java to DriverMissedAllocation::class.simpleName,
        BookingOfferUpdated::class.java to BookingOfferUpdated::class.simpleName,
        DriverUpdatedBooking::class.java to DriverUpdatedBooking::class.simpleName,
        RemoteCommandPerformed::class.java to RemoteCommandPerformed::class.simpleName,
        DriverAddedNote::class.java to "DriverAddedNote",
        DriverReadNews::class.java to "DriverReadNews"
    ).apply {
        putAll(app.instructionDataMap)
    }

    @TypeConverter
    fun fromInstructionData(instructionData: InstructionData?): String? {
        return instructionData?.let { data ->
            val type = typeToMessageData[data::class.java] ?: error("")
            gson.toJson(InstructionDataWrapper(type, data))
        }
    }

    @TypeConverter
    fun toInstructionData(json: String?): InstructionData? {

        // Like the other converters, a null column is short-circuited to null before parsing.
        if (json == null) return null
        val messageData = JsonParser.parseString(json)

        // For example, {"type":"DriverReadChat","data":{...}} yields the type DriverReadChat, and
        // the inner object is re-encoded as a string.
        val type = messageData.asJsonObject.getAsJsonPrimitive("type").asString
        val data = messageData.asJsonObject.getAsJsonObject("data").toString()

        // Picks the first entry, in insertion order, whose name equals type; an unknown name makes
        // the !! throw NullPointerException.
        val kClass = typeToMessageData.entries.firstOrNull { it.value == type }!!.key

        // Gson builds the concrete registered class from the payload string.
        return gson.fromJson(data, kClass)
    }

    // Stored JSON envelope: the registered type name next to the serialized payload.
    class InstructionDataWrapper(
        private val type: String,
        private val data: InstructionData
    )
}
