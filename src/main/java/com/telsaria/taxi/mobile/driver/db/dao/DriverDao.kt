/*
 * Room access to stored drivers: it reads one driver by id, observes the whole table, and changes
 * a driver's status history, settings or rank. Each change runs as one transaction. The
 * transaction loads the row through getById, changes one field and writes the row back with
 * update, so the read and the write commit together.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Rank
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
interface DriverDao : BaseDao<Driver> {

    @Query("SELECT * FROM DRIVER WHERE id = :driverId LIMIT 1")
    suspend fun getById(driverId: UUID): Driver?

    @Query("SELECT * FROM DRIVER")
    fun observe(): Flow<List<Driver>>

    /**
     * Appends the status to the driver's execution history (the logged-in driver by default); an
     * unknown driver changes nothing.
     */
    @Transaction
    suspend fun updateStatus(driverId: UUID? = PreferencesManager.Common.Driver.id, status: DriverExecutionStatus) {
        // A null id, or an id with no stored row, returns before any write.
        val driver = driverId?.let { getById(it) } ?: return
        // A new list is built with the status at its end, so each call adds one entry; a history
        // of two entries becomes three.
        driver.executionHistory = driver.executionHistory + status
        update(driver)
    }

    /**
     * The same read-modify-write as updateStatus, but the whole settings object is replaced; a
     * null id or unknown driver changes nothing.
     */
    @Transaction
    suspend fun updateSettings(driverId: UUID? = PreferencesManager.Common.Driver.id, settings: DriverSettings) {
        val driver = driverId?.let { getById(it) } ?: return
        driver.settings = settings
        update(driver)
    }

    /**
     * A null rank clears the stored rank; a null id or unknown driver changes nothing.
     */
    @Transaction
    suspend fun updateRank(driverId: UUID? = PreferencesManager.Common.Driver.id, rank: Rank?) {
        val driver = driverId?.let { getById(it) } ?: return
        driver.rank = rank
        update(driver)
    }
}
