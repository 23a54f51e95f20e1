/*
 * Stores UUIDs as their standard string form and parses them back with UUID.fromString; null
 * passes through.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import java.util.UUID

class UuidConverter {
    @TypeConverter
    fun fromUuid(uuid: UUID?): String? =
        uuid?.toString()

    @TypeConverter
    fun toUuid(uuidFromDb: String?): UUID? =
        uuidFromDb?.let { UUID.fromString(it) }
}
