/*
 * Lets Room store enum values as their ids: any IdEnum with an Int or String id is written as that
 * id, and String columns are read back into DriverStatus, JobStatus or JobType through
 * IdEnum.getById.
 */
package com.telsaria.taxi.mobile.driver.db.converter

import androidx.room.TypeConverter
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobType

class IdEnumConverter {
    @TypeConverter
    fun fromIdEnum(idEnum: IdEnum<Int>?): Int? {
        return idEnum?.id
    }

    @TypeConverter
    fun fromIdEnumString(idEnum: IdEnum<String>?): String? {
        return idEnum?.id
    }

    @TypeConverter
    fun toDriverStatus(id: String?): DriverStatus? {
        // A null column stays null without calling getById; a non-null id is resolved against the
        // DriverStatus constants.
        return id?.let { IdEnum.getById(DriverStatus::class.java, it) }
    }

    @TypeConverter
    fun toJobStatus(id: String?): JobStatus? {
        return id?.let { IdEnum.getById(JobStatus::class.java, it) }
    }

    @TypeConverter
    fun toJobType(id: String?): JobType? {
        return id?.let { IdEnum.getById(JobType::class.java, it) }
    }
}
