/*
 * Reconciles the device database with the server's booking list for one driver. Local bookings the
 * server no longer has are deleted along with their app events, and out-of-booking instructions
 * whose booking is gone are dropped. Server bookings are then sorted and inserted only when they
 * differ from the stored copy.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Booking
import java.util.UUID

internal class ProcessBookingsAction(
    private val driverId: UUID,
    private val jobs: List<Booking>,
    private val repository: StateRepository
) : suspend (AppDatabase) -> (Unit) {
    override suspend fun invoke(db: AppDatabase) {
        val bookingDao = db.bookingDao()
        // Remove obsolete bookings on the device
        val actualJobIds = jobs.map { it.id.toString() }
        // Server ids are passed as strings, so the lookup compares bookings by the textual form of
        // their UUID.
        val jobsToDelete = bookingDao.findNonServerBookings(driverId, actualJobIds)
        jobsToDelete.forEach {
            Logger.v("Booking ${it.id} is presented on the device, but not exists on the server. Delete it.")
            db.bookingDao().delete(it)
            appEventRepository.deleteAppEventsByBookingId(it.id)
        }
        // Remove obsolete instructions on the device
        val instructions = db.instructionDao().getAll(driverId)
        // Only instructions for which isOutBookingInstruction is true are considered, so any other
        // instruction stays even when its booking disappears.
        val instructionsToDelete = instructions.filter {
            it.isOutBookingInstruction() && jobs.none { job -> job.id == it.bookingId }}
        if (instructionsToDelete.isNotEmpty()) {
            Logger.v("Delete instructions for finished/cancelled bookings")
            db.instructionDao().delete(instructionsToDelete)
        }
        // Prepare (put additional information) and add actual bookings
        // sorted by status and date
        val sortedJobs = jobs.sortedWith(Booking.statusDateComparator)
        val deviceJobs = db.bookingDao().getAll(driverId)
        sortedJobs.forEachIndexed { index, booking ->
            booking.driverId = driverId
            // Bookings that already match their stored copy are skipped. For the others, the
            // stored copy, if any, is handed to prepareBooking and the booking's instruction is
            // removed before the insert.
            if (!repository.isActualDbBooking(deviceJobs, booking)) {
                val deviceBooking = deviceJobs.firstOrNull { it.id == booking.id }
                repository.removeBookingInstruction(db, driverId, booking.id)
                Logger.v("Insert booking id=${booking.id}")
                db.bookingDao().also {
                    if (index == 0) {
                        booking.current = true
                    }
                    repository.prepareBooking(booking, deviceBooking)
                    it.insert(booking)
                }
            }
        }
    }
}
