/*
 * Keeps device location fixes in a local table and later uploads them to the server as one batch.
 * saveLocationInDb filters and stores each fix. sendLocationsToServer reads every stored row for
 * the current driver and wraps them in a single instruction. It deletes exactly those rows only
 * when the send returns success, so rows kept when offline or after a failed send are retried on
 * the next call.
 */
package com.telsaria.taxi.mobile.driver.repository

import android.location.Location

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isMockLocation
import com.telsaria.taxi.mobile.driver.core.utils.isNetworkAvailable
import com.telsaria.taxi.mobile.driver.db.data.DriverLocation
import com.telsaria.taxi.mobile.driver.db.data.DriverLocation.Companion.asDriverLocation
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverLocationUpdated

import java.util.Calendar

class LocationRepository : BaseRepository() {

    /**
     * Save location in the database.
     * Mock locations are skipped unless fake GPS is allowed, and locations dated 1970 are skipped too.
     */
    suspend fun saveLocationInDb(location: Location) {
        // This check runs before any conversion, so rejected mock fixes cost nothing and are not
        // logged.
        if (location.isMockLocation && !PreferencesManager.Common.PositionService.fakeGpsAvailable) {
            return
        }

        val driverLocation: DriverLocation = location.asDriverLocation()
        val driverId = driverLocation.driverId
        val date = driverLocation.date
        // The log line comes before the year check, so it also appears for rows that are then
        // dropped.
        Logger.v("location: saving driver $driverId location at $date")

        // Calendar.getInstance reads the year in the device's default time zone.
        val cal = Calendar.getInstance()
        cal.time = driverLocation.date
        val year = cal[Calendar.YEAR]
        if (year != 1970) database.driverLocationDao().insert(driverLocation)
    }

    /**
     * Send saved locations from DB
     */
    suspend fun sendLocationsToServer() {
        // Returning before the database read leaves every stored row in place for a later call.
        if (!isNetworkAvailable()) return

        Logger.v("sendLocationToServer()")
        // Without a driver id nothing is read or sent.
        val driverId = PreferencesManager.Common.Driver.id ?: return
        val dao = database.driverLocationDao()
        val locations = dao.getAll(driverId)
        if (locations.isEmpty()) return
        // All stored rows go into one instruction, and the call waits for its result.
        val result = instructionRepository.sendNonBookingInstructionNonLockingSync(
            listOf(
                DriverLocationUpdated.createInstruction(
                    driverId = driverId,
                    locations = locations
                )
            )
        )
        // Any result other than Success keeps the rows for the next attempt.
        if (result is ScreenState.Success<*>) {
            Logger.v("Locations sent success. Delete saved driver locations.")
            // Only the ids read above are deleted, so rows inserted during the send survive for
            // the next batch.
            database.driverLocationDao().deleteById(locations.map { it.id })
        }
    }
}
