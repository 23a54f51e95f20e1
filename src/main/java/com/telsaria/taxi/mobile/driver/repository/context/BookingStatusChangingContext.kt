/*
 * Collects the side effects of a booking status change so they can be applied together: database
 * writes are queued as suspend lambdas, and outgoing instructions are appended to a shared list.
 * Callers queue work through updateBookingStatus, updateStops or updateAtDropOffLocation, then
 * call execute, which runs the queued writes in one database transaction and then caches the
 * instruction list through instructionRepository. The stop helpers change the booking's in-memory
 * Stop objects and queue a write of booking.stops, so the write stores the stops as they are when
 * the transaction runs. The send methods hand that same instruction list to the repository.
 */
package com.telsaria.taxi.mobile.driver.repository.context

import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedStop
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import java.util.UUID

open class BookingStatusChangingContext(
    val database: AppDatabase,
    val instructionsToPerform: MutableList<Instruction> = mutableListOf()
) {

    /**
     * Writes run in insertion order by commitPendingTransactions. The list is not cleared after a
     * commit, so a second commit runs the same writes again.
     */
    private val transactions = mutableListOf<suspend (AppDatabase) -> Unit>()

    private fun arrivedToStop(booking: Booking, stop: Stop) {
        instructionsToPerform.add(DriverUpdatedStop.createAtStopInstruction(booking, stop))

        callInTransaction {
            it.bookingDao().updateStops(booking.id, booking.stops)
        }
    }

    private fun completedStop(booking: Booking, stop: Stop) {
        instructionsToPerform.add(DriverUpdatedStop.createCompletedStopInstruction(booking, stop))

        callInTransaction {
            it.bookingDao().updateStops(booking.id, booking.stops)
        }
    }

    private fun goingToStop(booking: Booking, stop: Stop) {
        resetWaitingTimeForCurrentStop(booking, stop)

        instructionsToPerform.add(DriverUpdatedStop.createGoingToStopInstruction(booking, stop))

        callInTransaction {
            it.bookingDao().updateStops(booking.id, booking.stops)
        }
    }

    private fun resetWaitingTimeForCurrentStop(booking: Booking, currentStop: Stop) {
        // Sorting only sets the order in which the other stops are reset below. The contains check
        // throws IllegalStateException for a stop that is not in the booking.
        val stops = booking.stops.sortedBy { it.executionOrder }

        if (!stops.contains(currentStop))
            error("Booking doesn't have this stop")

        // For the first pickup stop all other stops are reset as well
        if (currentStop.isPickup && currentStop.isFirstStop) {
            stops.filter { it.id != currentStop.id }.forEach { it.actions.clear(); it.waitingTime = 0 }
        }

        // Keeps only GOING_TO_STOP actions on the current stop, so earlier arrival or completion
        // actions are dropped before goingToStop builds its instruction from this stop.
        currentStop.actions.removeIf { it.type != Stop.StopActionType.GOING_TO_STOP }
        currentStop.waitingTime = 0
    }

    fun callInTransaction(call: suspend (AppDatabase) -> Unit) {
        transactions.add(call)
    }

    suspend fun commitPendingTransactions() {
        Logger.d("commitPendingTransactions")
        // Every queued lambda gets the same db handle and runs inside a single transaction, in the
        // order it was queued.
        database.runInTransaction { db ->
            for (transaction in transactions) {
                transaction(db)
            }
        }
    }

    suspend fun execute() {
        // Writes are committed before instructions are cached. If a write throws,
        // cacheInstructions is not reached.
        commitPendingTransactions()
        cacheInstructions()
    }

    suspend fun synchronizeInstructions(
        bookingId: UUID,
        cancelOnNewInstructions: Boolean = false
    ): ScreenState {
        val state = instructionRepository.synchronizeInstructionsSync(cancelOnNewInstructions)

        // A non-success sync result is returned unchanged. The as? cast checks only that the data
        // is a List, not its element type.
        return if (state !is ScreenState.Success<*>)
            state
        else {
            @Suppress("UNCHECKED_CAST")
            val data = state.data as? List<Instruction>
            // Empty signals that the sync brought in-booking instructions for this booking. Any
            // other success becomes Success(Unit).
            if (data?.any { it.isInBookingInstruction() && it.data?.bookingId == bookingId }.isTrue()) {
                ScreenState.Empty
            } else {
                ScreenState.Success(Unit)
            }
        }
    }

    fun updateAtDropOffLocation(booking: Booking) {
        callInTransaction {
            // Reads the booking again when the transaction runs and does not use the passed copy.
            // The location is also taken at that moment. If no row is found, nothing is written.
            val booking = database.bookingDao().getById(booking.id)
            booking?.apply {
                setAtDropOffPosition(LocationLiveData.freshValue?.asLatLng())
                database.bookingDao().update(this)
            }
        }
    }

    suspend fun updateBookingStatus(booking: Booking, status: JobStatus) {
        // Resuming the journey puts the booking back to passenger on board
        val nextStatus = if (status.isResumeJourney()) JobStatus.PASSENGER_ON_BOARD else status

        updateBookingStatus(booking, status, nextStatus)
    }

    open suspend fun updateBookingStatus(booking: Booking, status: JobStatus, nextStatus: JobStatus) {
        // The database write is skipped when the booking already has nextStatus, but the status
        // instruction below is still added on every call.
        if (nextStatus != booking.status) {
            callInTransaction {
                // The enum comparison uses declaration order and reads booking.status when the
                // transaction runs. Going back to passenger on board on an as-directed booking
                // clears non-zero actual minutes before the status is written.
                if (booking.status > JobStatus.PASSENGER_ON_BOARD &&
                    status.isPob() &&
                    booking.isAsDirected() &&
                    !booking.journey.actualAsDirectedMinutes.isZeroOrNull()
                ) {
                    booking.journey.actualAsDirectedMinutes = null
                    it.bookingDao().update(booking)
                }

                it.bookingDao()
                    .updateStatus(booking.id, BookingExecutionStatus(nextStatus))
            }
        }

        instructionsToPerform.add(
            BookingStatusUpdated.createInstruction(
                booking.driverId,
                booking.id,
                nextStatus
            )
        )
    }

    open fun updateStops(booking: Booking, nextStatus: JobStatus) {
        if (nextStatus.isOnWay()) {
            goingToStop(booking, booking.firstStop)
        } else if (nextStatus.isAtPickupOrCircling()) {
            arrivedToStop(booking, booking.firstStop)
        } else if (nextStatus.isPob()) {
            val currentStop = booking.currentStop ?: return

            // When the booking is already AT_DROP_OFF, the current stop is not marked arrived or
            // completed again; only the going-to-stop step runs.
            if (booking.status != JobStatus.AT_DROP_OFF) {
                if (!currentStop.isArrived) {
                    arrivedToStop(booking, currentStop)
                }

                completedStop(booking, currentStop)
            }

            goingToStop(
                booking,
                booking.currentStop ?: return
            )
        } else if (nextStatus.isStopAndWait()) {
            arrivedToStop(
                booking,
                booking.currentStop ?: return
            )
        } else if (nextStatus.isResumeJourney()) {
            val currentStop = booking.currentStop ?: return
            if (!currentStop.isArrived) {
                arrivedToStop(booking, currentStop)
            }

            completedStop(booking, currentStop)
            goingToStop(
                booking,
                booking.currentStop ?: return
            )
        } else if (nextStatus.isAtDropOff()) {
            arrivedToStop(
                booking,
                booking.lastStop
            )
        }
    }

    suspend fun cacheInstructions() {
        instructionRepository.cacheInstructions(instructionsToPerform)
    }

    suspend fun sendBookingInstructions(): ScreenState {
        // The whole shared list is passed. The repository decides which instructions count as
        // booking instructions.
        return instructionRepository.sendBookingInstructionLockingSync(instructionsToPerform)
    }

    suspend fun sendNonBookingInstructions(): ScreenState {
        return instructionRepository.sendNonBookingInstructionLockingSync(instructionsToPerform)
    }
}
