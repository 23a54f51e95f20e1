/*
 * Removes a booking named by an instruction by deleting its photos, its row and its pending
 * instruction. When the removed booking was the current job of a working driver, it also moves the
 * current booking elsewhere. The driver status in the shared reference is written back in every
 * case, even when no booking row is found.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.repository.appEventRepository
import com.telsaria.taxi.mobile.driver.repository.bookingPhotosRepository

import java.util.UUID

import kotlin.jvm.internal.Ref

class BookingRemovingHandler(
    private val bookingId: UUID,
    private val driverStatus: Ref.ObjectRef<DriverExecutionStatus>,
    private val context: InstructionProcessingContext,
    private val driverId: UUID
) {

    suspend operator fun invoke(database: AppDatabase) {
        // The row is read before it is deleted, so its status and current flag are still available
        // to the checks below.
        val booking = database.bookingDao().getById(bookingId)
        if (booking != null) {
            bookingPhotosRepository.deleteBookingPhotosByBooking(bookingId)
            database.bookingDao().deleteById(bookingId)
            context.clearInstruction(driverId, bookingId)
            if (driverStatus.element.status == DriverStatus.DOING_JOB && booking.current) {
                if (booking.status.isNewOrSeenOrOffered()) {
                    appEventRepository.deleteAppEventsByBookingId(booking.id)
                    database.bookingDao().switchBookingAfterReception(booking)
                } else {
                    database.bookingDao().switchCurrentBookingToEarliest(driverId)
                }
            }
        }
        // the first parameter of updateStatus keeps its default value
        database.driverDao().updateStatus(status = driverStatus.element)
    }
}
