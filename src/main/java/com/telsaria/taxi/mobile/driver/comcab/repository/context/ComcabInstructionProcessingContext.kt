/*
 * Customises how server instructions, notifications and booking syncs are applied. While any
 * stored job has a payment in progress, incoming offers and allocations are declined silently and
 * never reach the base processing. For line jobs, allocation, amendment and price-change
 * notifications are not shown to the driver. After the base sync, payment details, the three fare
 * and distance snapshots and the payment flags are copied from the local booking onto the server
 * booking. Stop merges keep the locally stored address.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.context

import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.repository.comcabBookingRepository
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.BookingAllocatedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.BookingAmendedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.OtherBookingTypeAllocatedEvent
import com.telsaria.taxi.mobile.driver.db.data.events.PriceChangedEvent
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingAllocated
import com.telsaria.taxi.mobile.driver.db.data.instruction.server.BookingOffered
import com.telsaria.taxi.mobile.driver.network.ApiManager
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.context.InstructionProcessingContext
import java.util.UUID

class ComcabInstructionProcessingContext(
    api: ApiManager,
    database: AppDatabase
) : InstructionProcessingContext(api, database) {

    /**
     * Scans every job from bookingRepository and returns true as soon as one has paymentInProgress
     * set. With no jobs it returns false.
     */
    private suspend fun isAnyBookingPaymentInProgress(): Boolean {
        return bookingRepository.getAllJobs().any { it.comcabBooking.paymentInProgress }
    }

    /**
     * Looks up the job only when bookingId is given.
     */
    override suspend fun addMessageToNotifyDriver(message: AppEventMessage, bookingId: UUID?) {
        val isLineJob = bookingId?.let { bookingRepository.getJob(it)?.isLineJob() }
        // For a line job these four event types are dropped and never reach the base notification.
        // Any other message, or a message for a job that is not a line job, goes through.
        if (isLineJob.isTrue && (message is BookingAllocatedEvent ||
                    message is OtherBookingTypeAllocatedEvent ||
                    message is BookingAmendedEvent ||
                    message is PriceChangedEvent)
        ) {
            return
        }
        super.addMessageToNotifyDriver(message, bookingId)
    }

    /**
     * After the base merge, the stop's address is always replaced by the address of the stored
     * stop.
     */
    override fun driverChangesAppliedStopMerge(stop: Stop, dbStop: Stop) {
        super.driverChangesAppliedStopMerge(stop, dbStop)
        stop.address = dbStop.address
    }

    /**
     * The payment check applies only to BookingOffered and BookingAllocated. Every other
     * instruction, including null, goes straight to super.
     */
    override suspend fun processInstruction(instructionData: InstructionData?, driverId: UUID) {
        if(instructionData is BookingOffered) {
            // Returning after the decline skips super, so the offer is never stored or shown.
            if(isAnyBookingPaymentInProgress()) {
                Logger.d("Can't accept offer, payment in progress. Decline offer")
                val bookingId = instructionData.booking.id
                comcabBookingRepository.declineOfferSilent(bookingId)
                return
            }
        }
        // Allocations are declined with declineJobSilent, while offers above use
        // declineOfferSilent.
        if(instructionData is BookingAllocated) {
            if(isAnyBookingPaymentInProgress()) {
                Logger.d("Can't accept job, payment in progress. Decline job")
                val bookingId = instructionData.booking.id
                comcabBookingRepository.declineJobSilent(bookingId)
                return
            }
        }
        super.processInstruction(instructionData, driverId)
    }

    /**
     * super.syncBooking runs first. The copies below then overwrite whatever the server booking
     * held for these fields with the local values.
     */
    override fun syncBooking(serverBooking: Booking, dbBooking: Booking) {
        super.syncBooking(serverBooking, dbBooking)
        val dbCbBooking = dbBooking.comcabBooking
        val serverCbBooking = serverBooking.comcabBooking

        serverCbBooking.transactionDetails = dbCbBooking.transactionDetails
        serverCbBooking.customFinishFlowPaymentType = dbCbBooking.customFinishFlowPaymentType

        // Each stage's snapshot is carried over as a fare and distance pair, so none of the pairs
        // is left half-updated.
        serverCbBooking.fareAtPickup = dbCbBooking.fareAtPickup
        serverCbBooking.distanceAtPickUp = dbCbBooking.distanceAtPickUp
        serverCbBooking.farePob = dbCbBooking.farePob
        serverCbBooking.distancePOB = dbCbBooking.distancePOB
        serverCbBooking.fareAtDropOff = dbCbBooking.fareAtDropOff
        serverCbBooking.distanceAtDropOff = dbCbBooking.distanceAtDropOff

        // paymentInProgress is the flag isAnyBookingPaymentInProgress checks when offers and
        // allocations arrive.
        serverCbBooking.paymentInProgress = dbCbBooking.paymentInProgress

        serverCbBooking.streetHailPosFlowPriceRequested = dbCbBooking.streetHailPosFlowPriceRequested
    }
}
