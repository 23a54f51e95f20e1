/*
 * Removes a stored booking and its photos, then always records the given driver status.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import java.util.UUID

class ProcessBookingRemoving(
    private val bookingId: UUID,
    private val driverStatus: DriverExecutionStatus
) {
    suspend operator fun invoke(database: AppDatabase) {
        // The booking is read before it is deleted so that it can still be passed on afterwards.
        val doingBooking = database.bookingDao().getById(bookingId)

        // If no booking is stored, the deletions are skipped but the driver status is still
        // written.
        if (doingBooking != null) {
            bookingPhotosRepository.deleteBookingPhotosByBooking(bookingId)
            database.bookingDao().deleteById(bookingId)

            if (driverStatus.status == DriverStatus.DOING_JOB) {
                database.bookingDao().switchBookingAfterReception(doingBooking)
            }
        }

        database.driverDao().updateStatus(status = driverStatus)
    }
}
