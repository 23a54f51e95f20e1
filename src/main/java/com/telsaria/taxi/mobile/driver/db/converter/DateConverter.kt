/*
 * Stores a Date as its epoch millisecond value, so Date(1000) becomes 1000L and back; null stays
 * null.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toDate(time: Long?): Date? {
        return if (time != null) Date(time) else null
    }
}
