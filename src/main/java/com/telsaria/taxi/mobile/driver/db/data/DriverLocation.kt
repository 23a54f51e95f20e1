/*
 * Stores one driver position fix as a Room row in DRIVER_LOCATION, keyed by id. The companion's
 * Location extension builds that row by copying the fix's readings and mapping its provider string
 * onto LocationSource.
 */
package com.telsaria.taxi.mobile.driver.db.data

import android.location.Location
import android.location.LocationManager
import androidx.room.Entity
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.base.UuidEntity
import com.telsaria.taxi.mobile.driver.db.data.enums.LocationSource
import com.telsaria.taxi.mobile.driver.network.json.JsonExclude
import java.util.Date
import java.util.UUID

@Entity(
    primaryKeys = ["id"],
    tableName = DriverLocation.TABLE_NAME
)
class DriverLocation(
    override var id: UUID,
    @JsonExclude val driverId: UUID? = null,
    @PersonalData val latitude: Double,
    @PersonalData val longitude: Double,
    val date: Date = TimeProvider.date,
    val accuracy: Float,
    val bearing: Float,
    val speed: Float,
    val source: LocationSource
) : UuidEntity() {

    companion object {
        const val TABLE_NAME = "DRIVER_LOCATION"

        /**
         * This is an extension on Location declared in the companion, so callers need the
         * companion member in scope. When the caller passes no driverId, it defaults to
         * PreferencesManager.Common.Driver.id.
         */
        fun Location.asDriverLocation(
            driverId: UUID? = PreferencesManager.Common.Driver.id
        ): DriverLocation {
            // Each call gets a new id from generateId. The date comes from the fix's
            // elapsedRealtimeNanos through TimeProvider instead of the constructor's
            // TimeProvider.date default.
            return DriverLocation(
                id = generateId(),
                driverId = driverId,
                latitude = latitude,
                longitude = longitude,
                accuracy = accuracy,
                bearing = bearing,
                speed = speed,
                date = TimeProvider.fromSystemElapsedRealTimeNanos(elapsedRealtimeNanos),
                source = when (provider) {
                    // Providers are matched by exact string, and "mock_gps" maps to GPS just like
                    // the real GPS provider. A null provider or any other string falls to UNKNOWN.
                    LocationManager.NETWORK_PROVIDER -> LocationSource.MOBILE
                    LocationManager.GPS_PROVIDER -> LocationSource.GPS
                    "fused" -> LocationSource.FUSED
                    "mock_gps" -> LocationSource.GPS
                    else -> LocationSource.UNKNOWN
                }
            )
        }
    }
}
