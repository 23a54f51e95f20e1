/*
 * Records one stability problem as a Room row in STABILITY_ISSUE, keyed by its UUID, with a type,
 * a time and optional details. createStabilityIssue builds a row with a generated id and the time
 * from TimeProvider, so callers pass only the type and details.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Entity

import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum

import java.util.Date
import java.util.UUID

@Entity(tableName = StabilityIssue.TABLE_NAME, primaryKeys = ["id"])
class StabilityIssue(
    override var id: UUID,
    val type: Type,
    val date: Date,
    val details: String?
) : UuidEntity() {
    companion object {
        const val TABLE_NAME = "STABILITY_ISSUE"

        /**
         * Details default to null, and the date is read from TimeProvider.date at the moment of
         * this call.
         */
        fun createStabilityIssue(type: Type, details: String? = null): StabilityIssue {
            return StabilityIssue(
                id = generateId(),
                type = type,
                date = TimeProvider.date,
                details = details
            )
        }
    }

    /**
     * Each constant's id string equals its own name.
     */
    enum class Type(override val id: String) : IdEnum<String> {
        NETWORK_PROBLEM("NETWORK_PROBLEM"),
        SERVER_ERROR("SERVER_ERROR"),
        GPS_OFF("GPS_OFF"),
        GPS_UNAVAILABLE("GPS_UNAVAILABLE"),
        MOCK_LOCATION("MOCK_LOCATION"),
        CLEAR_DATA_ACTION("CLEAR_DATA_ACTION"),
        PUSH_NOT_RECEIVED("PUSH_NOT_RECEIVED"),
        DEVICE_REBOOTED("DEVICE_REBOOTED"),
        TAXIMETER_OFF("TAXIMETER_OFF"),
        TAXIMETER_CONNECTION_LOST("TAXIMETER_CONNECTION_LOST");
    }
}
