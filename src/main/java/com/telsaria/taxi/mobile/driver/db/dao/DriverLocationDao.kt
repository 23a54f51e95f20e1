/*
 * Stored location fixes for a driver are read oldest first, at most 50 at a time, and deleted by
 * the ids that were read.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.telsaria.taxi.mobile.driver.db.data.DriverLocation
import java.util.UUID

@Dao
interface DriverLocationDao : BaseDao<DriverLocation> {
    @Query("SELECT * FROM DRIVER_LOCATION WHERE driverId = :driverId ORDER BY date LIMIT 50")
    suspend fun getAll(driverId: UUID): List<DriverLocation>

    @Query("DELETE FROM DRIVER_LOCATION WHERE id in (:ids)")
    suspend fun deleteById(ids: List<UUID>)
}
