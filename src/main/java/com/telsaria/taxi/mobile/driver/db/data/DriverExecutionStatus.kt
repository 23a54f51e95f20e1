/*
 * DriverExecutionStatus pairs a driver status with the moment it was set, and Driver treats the
 * last one in its history as current.
 */
package com.telsaria.taxi.mobile.driver.db.data

import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import java.io.Serializable
import java.util.Date

class DriverExecutionStatus(
    var status: DriverStatus,
    var date: Date = TimeProvider.date
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DriverExecutionStatus
        // Entries with the same status but different dates stay unequal.
        if (date != other.date) return false
        if (status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }
}
