/*
 * Turns the nested objects and lists that a booking carries into JSON text, so Room can keep each
 * one in a single string column, and turns that text back into objects when rows are read. Each
 * to* method parses a column value with JsonManager.gsonForDb and a TypeToken for the exact target
 * type. Each from* method writes the value with the same Gson instance, so text written by one
 * side is what the other side parses. A null on either side passes through as null, and Gson is
 * not called.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.telsaria.taxi.mobile.driver.db.data.Account
import com.telsaria.taxi.mobile.driver.db.data.AllocationInfo
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.JourneyInfo
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.Price
import com.telsaria.taxi.mobile.driver.db.data.Service
import com.telsaria.taxi.mobile.driver.db.data.SpecialInstruction
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData
import com.telsaria.taxi.mobile.driver.db.data.Vehicle
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtBooking
import com.telsaria.taxi.mobile.driver.network.json.JsonManager

/**
 * Holds no state, so Room can create the instance itself and call its methods in any order; each
 * to/from pair serves one column type.
 */
class BookingConverter {

    /**
     * Room calls this when it reads a column declared as Account. Text that is not valid JSON
     * makes Gson throw, and the exception propagates to the query instead of yielding a partial
     * object.
     */
    @TypeConverter
    fun toAccount(json: String?): Account? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Account>(){}.type) else null
    }

    @TypeConverter
    fun toAllocationInfo(json: String?): AllocationInfo? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<AllocationInfo>(){}.type) else null
    }

    /**
     * The anonymous TypeToken subclass keeps the List element type at runtime. A plain List class
     * would lose it to erasure, and Gson would fill the list with generic maps instead of
     * BookingExecutionStatus objects.
     */
    @TypeConverter
    fun toExecutionHistory(json: String?): List<BookingExecutionStatus>? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<List<BookingExecutionStatus>>(){}.type) else null
    }

    @TypeConverter
    fun toExtBooking(json: String?): ExtBooking? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<ExtBooking>(){}.type) else null
    }

    @TypeConverter
    fun toJourneyInfo(json: String?): JourneyInfo? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<JourneyInfo>(){}.type) else null
    }

    /**
     * An empty list is written as [] and reads back as an empty list, while null stays null, so
     * the column keeps the two cases apart.
     */
    @TypeConverter
    fun toPassengers(json: String?): List<Passenger>? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<List<Passenger>>(){}.type) else null
    }

    @TypeConverter
    fun toPrice(json: String?): Price? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Price>(){}.type) else null
    }

    @TypeConverter
    fun toService(json: String?): Service? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Service>(){}.type) else null
    }

    @TypeConverter
    fun toSettings(json: String?): Booking.Settings? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Booking.Settings>(){}.type) else null
    }

    @TypeConverter
    fun toSpecialInstructions(json: String?): List<SpecialInstruction>? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<List<SpecialInstruction>>(){}.type) else null
    }

    /**
     * A JSON array keeps element order, so stops come back in the order they were saved.
     */
    @TypeConverter
    fun toStops(json: String?): List<Stop>? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<List<Stop>>(){}.type) else null
    }

    @TypeConverter
    fun toTaximeter(json: String?): TaximeterData? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<TaximeterData>(){}.type) else null
    }

    @TypeConverter
    fun toVehicle(json: String?): Vehicle? {
        return if (json != null) JsonManager.gsonForDb.fromJson(json, object : TypeToken<Vehicle>(){}.type) else null
    }


    /**
     * Gson picks the fields to write from the runtime class of entity, but toAccount reads back
     * only what Account declares.
     */
    @TypeConverter
    fun fromAccount(entity: Account?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    @TypeConverter
    fun fromAllocationInfo(entity: AllocationInfo?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    /**
     * The list is written using the runtime classes of its elements and read back through the
     * declared element type in toExecutionHistory.
     */
    @TypeConverter
    fun fromExecutionHistory(list: List<BookingExecutionStatus>?): String? {
        return if (list != null) JsonManager.gsonForDb.toJson(list) else null
    }

    @TypeConverter
    fun fromExtBooking(entity: ExtBooking?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    @TypeConverter
    fun fromJourneyInfo(entity: JourneyInfo?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    @TypeConverter
    fun fromPassengers(list: List<Passenger>?): String? {
        return if (list != null) JsonManager.gsonForDb.toJson(list) else null
    }

    @TypeConverter
    fun fromPrice(entity: Price?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    @TypeConverter
    fun fromService(entity: Service?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    @TypeConverter
    fun fromSettings(entity: Booking.Settings?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    @TypeConverter
    fun fromSpecialInstructions(list: List<SpecialInstruction>?): String? {
        return if (list != null) JsonManager.gsonForDb.toJson(list) else null
    }

    @TypeConverter
    fun fromStops(list: List<Stop>?): String? {
        return if (list != null) JsonManager.gsonForDb.toJson(list) else null
    }

    @TypeConverter
    fun fromTaximeter(entity: TaximeterData?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }

    /**
     * DriverConverter also converts Vehicle through the same gsonForDb, so a vehicle written by
     * either class has the same JSON shape.
     */
    @TypeConverter
    fun fromVehicle(entity: Vehicle?): String? {
        return if (entity != null) JsonManager.gsonForDb.toJson(entity) else null
    }
}
