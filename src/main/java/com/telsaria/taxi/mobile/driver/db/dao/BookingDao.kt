/*
 * Room access to bookings, with most queries limited to one driver. Besides plain queries and
 * observers, it holds the current-booking logic, in which the current booking is the row with
 * current = 1, set through setCurrent. switchBookingAfterReception picks the next current booking
 * from the allocation back stack kept in preferences, or falls back to the earliest booking. UUID
 * and list columns are stored through BookingConverter.
 */
package com.telsaria.taxi.mobile.driver.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.converter.BookingConverter
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Stop
import java.util.UUID
import kotlinx.coroutines.flow.Flow

@Dao
@TypeConverters(BookingConverter::class)
interface BookingDao : BaseDao<Booking> {

    /**
     * Like the delete and updates by id below, this lookup is not limited to one driver.
     */
    @Query("SELECT * FROM BOOKING WHERE id = :bookingId LIMIT 1")
    suspend fun getById(bookingId: UUID): Booking?

    @Query("SELECT * FROM BOOKING WHERE driverId = :driverId")
    suspend fun getAll(driverId: UUID): List<Booking>

    /**
     * Room returns the first matching row, or null when no booking is current.
     */
    @Query("SELECT * FROM BOOKING WHERE current = 1 AND driverId = :driverId")
    suspend fun getCurrentJob(driverId: UUID): Booking?

    @Query("SELECT * FROM BOOKING WHERE driverId = :driverId ORDER BY date LIMIT 1")
    suspend fun getEarliestBooking(driverId: UUID): Booking?

    @Query("SELECT number FROM BOOKING WHERE id = :bookingId LIMIT 1")
    suspend fun getNumberById(bookingId: UUID): String?

    /**
     * The driver's bookings whose ids are not in [ids] (ids in the text form the UUID converter
     * writes).
     */
    @Query("SELECT * FROM BOOKING WHERE id NOT IN (:ids) AND driverId = :driverId")
    suspend fun findNonServerBookings(driverId: UUID, ids: List<String>): List<Booking>

    /**
     * The same count as observeJobsCount, read once instead of observed.
     */
    @Query("SELECT COUNT(*) FROM BOOKING WHERE driverId = :driverId")
    suspend fun count(driverId: UUID): Int

    /**
     * Removes only this driver's bookings; other drivers' rows stay.
     */
    @Query("DELETE FROM BOOKING WHERE driverId = :driverId")
    suspend fun deleteAll(driverId: UUID)

    @Query("DELETE FROM BOOKING WHERE id = :bookingId")
    suspend fun deleteById(bookingId: UUID)

    /**
     * The update trigger of AppDatabase clears the flag on the other rows.
     */
    @Query("UPDATE BOOKING SET current = 1 WHERE id = :bookingId")
    suspend fun setCurrent(bookingId: UUID)

    /**
     * stops is written through BookingConverter, in that converter's column format.
     */
    @Query("UPDATE BOOKING SET stops = :stops WHERE id = :bookingId")
    suspend fun updateStops(bookingId: UUID, stops: List<Stop>)

    /**
     * Room re-runs the query on every change to the BOOKING table and delivers the new count to
     * active observers.
     */
    @Query("SELECT COUNT(*) FROM BOOKING WHERE driverId = :driverId")
    fun observeJobsCount(driverId: UUID): LiveData<Int>

    /**
     * Emits null when the booking is missing or belongs to another driver, and emits again on
     * every change to the table.
     */
    @Query("SELECT * FROM BOOKING WHERE id = :bookingId AND driverId = :driverId")
    fun observeJob(driverId: UUID, bookingId: UUID): Flow<Booking?>

    @Query("SELECT * FROM BOOKING WHERE current = 1 AND driverId = :driverId")
    fun observeCurrentJob(driverId: UUID): Flow<Booking?>

    /**
     * Despite its name, this lists only rows of type IN_PROGRESS.
     */
    @Query("SELECT * FROM BOOKING WHERE type = 'IN_PROGRESS' AND driverId = :driverId")
    fun observeAllJobs(driverId: UUID): Flow<List<Booking>>

    /**
     * Makes the booking that was current before [booking] arrived current again (the ids pushed on
     * the allocation back stack, newest first); without one, the driver's earliest booking.
     */
    @Transaction
    suspend fun switchBookingAfterReception(booking: Booking) {
        // The back stack lives in preferences, outside the database transaction, so ids removed
        // here stay removed even if the transaction rolls back.
        val backStack = PreferencesManager.Common.AllocationBackStack
        // Stale entries are popped and dropped, skipping both deleted bookings and the incoming
        // booking. With stack [B, A] and booking B, B is discarded, A is found and made current,
        // and the loop stops.
        while (!backStack.isEmpty()) {
            val id = backStack.next()
            backStack.remove(id)
            // UUID.fromString throws IllegalArgumentException on a malformed id, which aborts the
            // transaction.
            val previous = getById(UUID.fromString(id))
            if (previous != null && previous.id != booking.id) {
                setCurrent(previous.id)
                return
            }
        }
        // Reached when the stack is empty or held no usable id; the earliest booking found may be
        // the incoming one itself.
        switchCurrentBookingToEarliest(booking.driverId)
    }

    @Transaction
    suspend fun switchCurrentBookingToEarliest(driverId: UUID): Booking? =
        getEarliestBooking(driverId)?.also { setCurrent(it.id) }

    /**
     * Appends the status to the booking's execution history; an unknown id changes nothing.
     */
    @Transaction
    suspend fun updateStatus(bookingId: UUID, status: BookingExecutionStatus) {
        val booking = getById(bookingId) ?: return
        // The history is changed on the loaded object, and the whole booking row is then written
        // back by update.
        booking.executionHistory.add(status)
        // lastUpdateTime only moves forward: an older status joins the history but leaves the
        // newer time in place.
        if (booking.lastUpdateTime.before(status.date)) {
            booking.lastUpdateTime = status.date
        }
        update(booking)
    }
}
