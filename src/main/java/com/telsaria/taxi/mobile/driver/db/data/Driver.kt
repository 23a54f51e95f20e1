/*
 * Driver is a Room-stored, serializable record of one driver. Its current status is always the
 * newest entry of its execution history. Its feature checks combine that status with optional
 * per-driver settings. Bids, line jobs and rank zones need an online or in-rank status as well as
 * the matching setting, while the other checks read only their setting.
 */
package com.telsaria.taxi.mobile.driver.db.data

import androidx.room.Entity
import androidx.room.TypeConverters
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.converter.DriverConverter
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import java.io.Serializable
import java.util.UUID

/**
 * Stored in the DRIVER table, keyed by id, with DriverConverter registered to convert its field
 * types.
 */
@Entity(tableName = Driver.TABLE_NAME, primaryKeys = ["id"])
@TypeConverters(DriverConverter::class)
class Driver(
    override var id: UUID,
    @PersonalData val name: String,

    var executionHistory: List<DriverExecutionStatus>,

    val callsign: String? = null,
    val vehicle: Vehicle? = null,
    var settings: DriverSettings? = null,
    val profile: Profile,
    var rank: Rank? = null,
) : UuidEntity(), EntityWithStatus, Serializable {
    companion object {
        const val TABLE_NAME = "DRIVER"
    }

    override val status: DriverStatus
        get() = executionStatus.status

    /**
     * Takes the final element of executionHistory, so the list is read as oldest to newest and
     * must hold at least one entry. On an empty list, last() throws NoSuchElementException, and so
     * do status and every check that reads it.
     */
    val executionStatus: DriverExecutionStatus
        get() = executionHistory.last()

    data class Profile(
        @PersonalData val photo: String?,
        @PersonalData val mobilePhone: String?,
        @PersonalData val homePhone: String?,
        @PersonalData val email: String?,
        @PersonalData val homeAddress: String?,
        val grade: String?,
        @PersonalData val licenses: ArrayList<License>
    ) : Serializable

    /**
     * Status is tested first and && short-circuits, so settings are consulted only for an online
     * or in-rank driver. An offline driver with enableBids set still gets false.
     */
    fun isBidsAvailable(): Boolean {
        return (status.isOnline() || status.isInRank()) && settings?.enableBids.isTrue
    }

    fun isDoingJob(): Boolean {
        return status == DriverStatus.DOING_JOB
    }

    fun isEmergencyAvailable(): Boolean {
        return settings?.enableEmergencyButton.isTrue
    }

    /**
     * Charging is enabled when CHARGING appears in the settings' list of statuses, not through a
     * dedicated flag.
     */
    fun isEnableCharging(): Boolean {
        return settings?.statuses?.contains(DriverStatus.CHARGING).isTrue
    }

    fun isEnableNews(): Boolean {
        return settings?.enableNews.isTrue
    }

    fun isEnablePayments(): Boolean {
        return settings?.enablePayments.isTrue
    }

    fun isFutureJobsAvailable(): Boolean {
        return settings?.enableFutureJobs.isTrue
    }

    fun isHeatZonesAvailable(): Boolean {
        return settings?.enableHeatZones.isTrue
    }

    fun isHeatZonesMapAvailable(): Boolean {
        return settings?.enableHeatZonesMap.isTrue
    }

    fun isLineJobsAvailable(): Boolean {
        return (status.isOnline() || status.isInRank()) && settings?.enableLineJobs.isTrue
    }

    fun isSwitchBetweenJobsAvailable(): Boolean {
        return settings?.enableSwitchBetweenJobs.isTrue
    }

    fun noShowAvailable(): Boolean {
        return settings?.enableNoShowIssues.isTrue
    }

    fun showRankZones(): Boolean {
        return (status.isOnline() || status.isInRank()) && settings?.showRankZones.isTrue
    }

    /**
     * Uses the string form of id, so each driver has one photo file name, and the name follows any
     * reassignment of id.
     */
    fun getDriverPhotoFileName() = id.toString()
}
