/*
 * Applies the driver status carried by a booking-unallocated instruction to the stored driver row.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingUnallocated

import java.util.UUID

class BookingUnallocatedHandler(private val driverId: UUID, private val unallocated: BookingUnallocated) {

    suspend operator fun invoke(database: AppDatabase) {
        val driver = database.driverDao().getById(driverId)
        // Nothing is written when the instruction has no status, when the driver row is missing,
        // or when the stored status already matches.
        val status = unallocated.driverStatus ?: return
        if (driver != null && driver.status != status)
            database.driverDao().updateStatus(status = DriverExecutionStatus(status))
    }
}
