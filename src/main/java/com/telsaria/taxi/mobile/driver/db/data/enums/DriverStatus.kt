/*
 * Models a driver's working status with a display string resource and works out which statuses the
 * driver may switch to next. The is... checks compare ordinals, and toString passes the resource
 * id to getString. nextStatuses combines a fixed transition table with the statuses the driver
 * settings allow, and falls back to the current status whenever nothing remains.
 */
package com.telsaria.taxi.mobile.driver.db.data.enums

import androidx.annotation.StringRes

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings

enum class DriverStatus(override val id: String,
                        @StringRes val stringResId: Int) : IdEnum<String> {
    UNKNOWN("UNKNOWN", R.string.driverStatus_UNKNOWN),
    OFFLINE("OFFLINE", R.string.driverStatus_OFFLINE),
    ONLINE("ONLINE", R.string.driverStatus_ONLINE),
    RANK("RANK", R.string.driverStatus_RANK),
    ON_BREAK("ON_BREAK", R.string.driverStatus_ON_BREAK),
    CHARGING("CHARGING", R.string.driverStatus_CHARGING),
    GOING_HOME("GOING_HOME", R.string.driverStatus_GOING_HOME),
    DOING_JOB("DOING_JOB", R.string.driverStatus_DOING_JOB);

    fun isUnknown(): Boolean { return ordinal == UNKNOWN.ordinal }
    fun isOffline(): Boolean { return ordinal == OFFLINE.ordinal }
    fun isOnline(): Boolean { return ordinal == ONLINE.ordinal }
    fun isInRank(): Boolean { return ordinal == RANK.ordinal }
    fun isOnBreak(): Boolean { return ordinal == ON_BREAK.ordinal }
    fun isCharging(): Boolean { return ordinal == CHARGING.ordinal }
    fun isGoingHome(): Boolean { return ordinal == GOING_HOME.ordinal }
    fun isDoingJob(): Boolean { return ordinal == DOING_JOB.ordinal }

    override fun toString(): String {
        return getString(stringResId)
    }

    companion object {
        /**
         * Returns only the given status when the settings are null or list no statuses, so callers
         * always get at least one entry.
         */
        fun nextStatuses(status: DriverStatus, driverSettings: DriverSettings?): List<DriverStatus> {
            return if (driverSettings?.statuses.isNullOrEmpty()) {
                listOf(status)
            } else {
                // Fixed transition table per status; UNKNOWN only leads back to itself, and no
                // status leads to RANK or DOING_JOB.
                val next = when (status) {
                    UNKNOWN -> listOf(UNKNOWN)
                    OFFLINE -> listOf(ONLINE)
                    ONLINE -> listOf(ON_BREAK, CHARGING, GOING_HOME, OFFLINE)
                    RANK -> listOf(ON_BREAK)
                    ON_BREAK -> listOf(ONLINE, CHARGING, GOING_HOME, OFFLINE)
                    CHARGING -> listOf(ONLINE, ON_BREAK, GOING_HOME, OFFLINE)
                    GOING_HOME -> listOf(ONLINE, ON_BREAK, CHARGING, OFFLINE)
                    DOING_JOB -> listOf(ONLINE, ON_BREAK, GOING_HOME)
                }
                // Only statuses allowed by the driver settings are offered
                val intersect = next.intersect(driverSettings!!.statuses)
                // Intersect keeps the table's order, so ONLINE with settings [OFFLINE, ON_BREAK]
                // yields [ON_BREAK, OFFLINE]; with no overlap, the result is the current status
                // alone.
                if (intersect.isEmpty()) {
                    listOf(status)
                } else {
                    intersect.toList()
                }
            }
        }
    }
}
