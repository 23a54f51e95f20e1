/*
 * Edits a booking's stops and details, saves them to the database inside transactions and queues
 * outgoing instructions in instructionsToPerform, both inherited from
 * BookingStatusChangingContext. The amend methods first carry a newer stored lastUpdateTime onto
 * the in-memory booking, then save the booking and queue an instruction. The stop methods change
 * order and executionOrder in memory before the stop list is saved. stopAndWait checks whether the
 * driver is near an uncompleted stop and, if so, moves that stop to the front of the execution
 * order. Otherwise it reports whether a new stop may be requested.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.isInArea
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverAddedNote
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedBooking
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedStop
import com.telsaria.taxi.mobile.driver.repository.driverRepository

class BookingUpdatingContext(database: AppDatabase) : BookingStatusChangingContext(database) {

    /**
     * Keeps the later of the stored and in-memory timestamps, so the update that follows never
     * writes an older lastUpdateTime over a newer one.
     */
    private suspend fun updateLastUpdateTime(database: AppDatabase, booking: Booking) {
        database.bookingDao().getById(booking.id)?.let {
            if (it.lastUpdateTime.after(booking.lastUpdateTime)) {
                booking.lastUpdateTime = it.lastUpdateTime
            }
        }
    }

    fun addStop(booking: Booking, address: Address, stopType: StopType) {
        Logger.v("addStop: bookingId=${booking.id}, stopType=$stopType")
        booking.addStop(address, stopType)
    }

    /**
     * The new DROP_OFF stop takes the order and executionOrder of the first incomplete stop, and
     * every incomplete stop moves up by one. For example, incomplete stops at order 2 and 3 give
     * the new stop 2 and shift the others to 3 and 4.
     */
    fun addStopAndWaitStop(booking: Booking, address: Address) {
        Logger.v("addStopAndWaitStop: bookingId=${booking.id}")
        val incompleteStops = booking.notCompletedStops
        if (incompleteStops.isNotEmpty()) {
            val stop = Stop(address, StopType.DROP_OFF)
            for ((i, incompleteStop) in incompleteStops.withIndex()) {
                if (i == 0) {
                    stop.order = incompleteStop.order
                    stop.executionOrder = incompleteStop.executionOrder
                }
                incompleteStop.order = incompleteStop.order + 1
                incompleteStop.executionOrder = incompleteStop.executionOrder + 1
            }

            // The stop is inserted at the list index equal to its order value.
            booking.stops.add(stop.order, stop)
            Logger.v("stop added: stopId =${stop.id}, order=${stop.order}, execOrder=${stop.executionOrder}")
        } else {
            // With no incomplete stops there is nothing to shift, so the stop is added by the
            // booking itself.
            booking.addStop(address, StopType.DROP_OFF)
        }
    }

    suspend fun bookingAmendByDriver(booking: Booking) {
        var newBooking: Booking = booking
        callInTransaction { database ->
            updateLastUpdateTime(database, newBooking)
            database.bookingDao().update(newBooking)
        }
        // The instruction is queued only after the transaction block has been set up to save the
        // booking.
        instructionsToPerform.add(DriverUpdatedBooking.createInstruction(newBooking))
    }

    suspend fun bookingAmendByDriverNotes(booking: Booking) {
        var newBooking: Booking = booking
        callInTransaction { database: AppDatabase ->
            updateLastUpdateTime(database, newBooking)
            database.bookingDao().update(newBooking)
        }
        instructionsToPerform.add(DriverAddedNote.createInstruction(newBooking))
    }

    fun completeStop(booking: Booking, stop: Stop) {
        // The instruction is queued first, then the whole stop list is saved, including any
        // changes the caller made.
        instructionsToPerform.add(DriverUpdatedStop.createCompletedStopInstruction(booking, stop))
        callInTransaction { database ->
            database.bookingDao().updateStops(booking.id, booking.stops)
        }
    }

    fun goingToStop(booking: Booking, stop: Stop) {
        instructionsToPerform.add(DriverUpdatedStop.createGoingToStopInstruction(booking, stop))
        callInTransaction { database ->
            database.bookingDao().updateStops(booking.id, booking.stops)
        }
    }

    suspend fun stopAndWait(booking: Booking, location: LatLng): StopAndWaitStatus {
        val driver = driverRepository.getDriver()
        // Falls back to a 100.0 radius when the driver has no settings or no radius value.
        val radius = driver.settings?.radiusFarawayFromPickUp ?: 100.0

        var stops: Iterable<Stop> = booking.stops
        // When the destination is known, the last stop is the destination and cannot be used as a
        // stop-and-wait stop.
        if (!booking.isDestinationUnknown()) {
            stops = booking.stops.dropLast(1)
        }

        val predefinedStop = stops
            .filterNot { it.isCompleted }
            .filter { it.address.toLatLng()?.let { it.isInArea(location, radius) } ?: false }
            .minByOrNull { it.executionOrder }

        if (predefinedStop != null) {
            var prevStop: Stop = predefinedStop
            var insertingStopDone = false

            val remainingStops = booking.stops
                .filterNot { it.isCompleted }
                .sortedBy { it.executionOrder }

            // This moves the matched stop to the front and shifts each earlier stop up by one. For
            // example, A=1, B=2, P=3 becomes P=1, A=2, B=3. If P is already first, nothing
            // changes.
            for (s in remainingStops) {
                if (!insertingStopDone) {
                    if (s == predefinedStop) {
                        break
                    }
                    // predefined stop
                    predefinedStop.executionOrder = s.executionOrder
                    s.executionOrder = predefinedStop.executionOrder + 1
                    insertingStopDone = true
                } else{
                    if (s == predefinedStop) {
                        break
                    }
                    // other stops
                    s.executionOrder = prevStop.executionOrder +1
                }
                prevStop = s
            }
            callInTransaction { database: AppDatabase ->
                database.bookingDao().updateStops(booking.id, booking.stops)
            }

            return StopAndWaitStatus.AT_PREDEFINED_STOP
        }

        // No stop is nearby. A passenger booking depends on isStopAndWaitAvailable, and any other
        // booking depends on isDestinationUnknownDelivery.
        return when (booking.isPassenger()) {
            true -> if (booking.isStopAndWaitAvailable()) {
                // The stop is available
                StopAndWaitStatus.NEW_STOP_REQUEST
            } else {
                StopAndWaitStatus.OUTSIDE_RADIUS_OF_STOP
            }
            else -> if (booking.isDestinationUnknownDelivery()) {
                // It is a delivery Booking with unknown destination request
                StopAndWaitStatus.NEW_STOP_REQUEST
            } else {
                StopAndWaitStatus.OUTSIDE_RADIUS_OF_STOP
            }
        }
    }

    /**
     * The three results of stopAndWait. Only AT_PREDEFINED_STOP comes with stop changes saved to
     * the database.
     */
    enum class StopAndWaitStatus {
        AT_PREDEFINED_STOP,
        NEW_STOP_REQUEST,
        OUTSIDE_RADIUS_OF_STOP,
    }

}
