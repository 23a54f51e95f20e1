/*
 * Adds extra steps for the comcab data attached to each booking on top of the base booking
 * repository. Overridden operations call the base method first and, on success, push a drop-off
 * fare to the meter or send an analytics event; changeStatus instead clears fare and distance
 * before it delegates. The remaining setters each load a booking by id inside a database
 * transaction, change one comcab field, stamp lastUpdateTime and write it back, and do nothing
 * when no booking has that id. The two silent decline methods send one instruction and pass it to
 * cacheInstructions when sending does not succeed.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.google.gson.Gson
import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.comcab.db.data.TransactionDetails
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.state.ComcabFinishJobRequest
import com.telsaria.taxi.mobile.driver.comcab.repository.context.ComcabBookingStatusChangingContext
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingOfferUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverMissedAllocation
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobRequest
import com.telsaria.taxi.mobile.driver.repository.BookingRepository
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import com.telsaria.taxi.mobile.driver.repository.getInstructionRepository
import com.telsaria.taxi.mobile.driver.repository.context.BookingStatusChangingContext
import com.obdatra.sdk.hips.common.model.HipsTransactionResult
import java.math.BigDecimal
import java.util.UUID

class ComcabBookingRepository : BookingRepository() {

    /**
     * Acts only when the booking needs a hardware taximeter and has a fareAtDropOff; in every
     * other case it returns Success without changing anything, and otherwise it returns whatever
     * the base setMeterPrice returns.
     */
    private suspend fun setMeterPrice(booking: Booking): ScreenState {
        Logger.v("Set meter price: bookingId = ${booking.id}")
        if (booking.isHardwareTaximeterRequired() && booking.comcabBooking.fareAtDropOff != null) {
            // A fare for which isZeroOrNull is true also ends here with Success, so a zero fare is
            // never written to the meter.
            val fare = booking.comcabBooking.fareAtDropOff?.takeIf { !it.isZeroOrNull() } ?: return ScreenState.Success(Unit)
            return getBookingRepository().setMeterPrice(
                booking.id,
                BigDecimal(fare.toString()),
                false
            )
        }
        return ScreenState.Success(Unit)
    }

    override suspend fun acceptJob(bookingId: UUID): ScreenState {
        val result = super.acceptJob(bookingId)
        if (result !is ScreenState.Success<*>) return result

        // The analytics event needs the job number, so it is skipped when the number lookup gives
        // null; the accept result is returned either way.
        database.bookingDao().getNumberById(bookingId)?.let {
            Logger.v("send accept booking FS event: job number = $it")
            FullStoryManager.sendEvent(FullStoryEvent("ComCab - Accept job").also { event ->
                event.addParam("jobNumber", it)
            })
        }

        return result
    }

    override suspend fun addDestinationUnknownStop(bookingId: UUID, address: Address): ScreenState {
        val result = super.addDestinationUnknownStop(bookingId, address)
        if (result !is ScreenState.Success<*>) return result
        // The booking is read again after the base call so the meter sees it with the new stop
        // added; if it cannot be read, the base success is returned and the meter is left as it
        // was.
        val booking = getJob(bookingId) ?: return result
        return setMeterPrice(booking)
    }

    override suspend fun changeStatus(bookingId: UUID, status: JobStatus): ScreenState {
        val currentJob = getJob(bookingId)
        val currentJobStatus = currentJob?.status
        // The reset applies only when the current status is known, the move counts as backward for
        // JobStatus.isBackwardStatus, and the job is POB, at pickup or circling; for example,
        // stepping back from POB clears the fare and distance stored for POB.
        if (currentJobStatus != null && JobStatus.isBackwardStatus(currentJobStatus, status)
            && (currentJobStatus.isPob() || currentJobStatus.isAtPickupOrCircling())
        ) {
            // back from POB and circling or at pickup status - reset fare and distance
            database.bookingDao().run {
                // This write runs before the base status change and whatever that change returns,
                // so the values stay cleared even if the change then fails.
                getById(bookingId)?.let {
                    it.lastUpdateTime = TimeProvider.date
                    // The values are keyed by the status being left (currentJobStatus), not by the
                    // target status.
                    it.comcabBooking.setFare(null, currentJobStatus)
                    it.comcabBooking.setDistance(null, currentJobStatus)
                    update(it)
                }
            }
        }

        return super.changeStatus(bookingId, status)
    }

    override fun createBookingStatusChangingContext(database: AppDatabase): BookingStatusChangingContext {
        // Base status changes run through the comcab-specific context built on the same database.
        return ComcabBookingStatusChangingContext(database)
    }

    override fun createFinishJobRequest(booking: Booking, driverStatus: DriverStatus): FinishJobRequest {
        val comcabBooking = booking.comcabBooking
        // The finish request takes the payment transaction details and any custom finish-flow
        // payment type from the comcab data, so they must be stored before finishing.
        return ComcabFinishJobRequest(
            comcabBooking.transactionDetails,
            comcabBooking.customFinishFlowPaymentType,
            booking.id,
            driverStatus
        )
    }

    override suspend fun declineJob(bookingId: UUID, reason: String?, type: DriverMissedAllocation.Type?): ScreenState {
        val result = super.declineJob(bookingId, reason, type)
        // Rejections that do not succeed send no analytics event.
        if (result is ScreenState.Success<*>) {
            FullStoryManager.sendEvent(FullStoryEvent("ComCab - Rejected jobs"))
        }
        return result
    }

    suspend fun declineJobSilent(bookingId: UUID) {
        Logger.v("declineJob silent: bookingId = $bookingId")
        // With no stored driver id, nothing is sent or cached.
        val driverId = PreferencesManager.Common.Driver.id ?: return
        val syncInstruction = listOf(
            BookingStatusUpdated.createInstruction(driverId, bookingId, JobStatus.UNALLOCATED, DriverStatus.DOING_JOB)
        )
        val instructionRepository = getInstructionRepository()
        val result = instructionRepository.sendNonBookingInstructionNonLockingSync(syncInstruction)
        if (result !is ScreenState.Success<*>) {
            // Any result that is not Success, not only a network error, leads to the instruction
            // being handed to cacheInstructions.
            instructionRepository.cacheInstructions(syncInstruction)
        }
    }

    suspend fun declineOfferSilent(bookingId: UUID) {
        Logger.v("declineOffer silent: bookingId = $bookingId")
        val driverId = PreferencesManager.Common.Driver.id ?: return
        // The false argument marks the offer as not accepted.
        val syncInstruction = listOf(BookingOfferUpdated.createInstruction(driverId, bookingId, false))
        val instructionRepository = getInstructionRepository()
        val result = instructionRepository.sendNonBookingInstructionNonLockingSync(syncInstruction)
        if (result !is ScreenState.Success<*>) {
            instructionRepository.cacheInstructions(syncInstruction)
        }
    }

    suspend fun paymentComplete(bookingId: UUID, transactionId: String, transactionDetailsJson: String) {
        Logger.v("paymentComplete: bookingId = $bookingId; transactionId = $transactionId")
        database.runInTransaction { db ->
            db.bookingDao().getById(bookingId)?.let {
                it.lastUpdateTime = TimeProvider.date
                // posPaid is set only when the booking has a price object.
                it.price?.posPaid = true
                it.comcabBooking.transactionDetails = TransactionDetails.create(
                    Gson().fromJson(transactionDetailsJson, HipsTransactionResult::class.java)
                )
                db.bookingDao().update(it)
            }
        }
    }

    override suspend fun setAtDropOff(booking: Booking): ScreenState {
        val result = super.setAtDropOff(booking)
        if (result is ScreenState.Success<*>) {
            // The meter uses the booking passed in by the caller, not one read again after the
            // base drop-off update.
            return setMeterPrice(booking)
        }
        return result
    }

    /**
     * Fare and distance are stored under nextStatus, the status the meter readings belong to.
     */
    suspend fun setMeterData(bookingId: UUID, fare: Double, distance: Int, nextStatus: JobStatus) {
        Logger.v("Set $nextStatus meter data: bookingId = $bookingId; fare = ${fare}, distance = $distance")
        database.runInTransaction { db ->
            db.bookingDao().getById(bookingId)?.let {
                it.lastUpdateTime = TimeProvider.date
                it.comcabBooking.setFare(fare, nextStatus)
                it.comcabBooking.setDistance(distance, nextStatus)
                db.bookingDao().update(it)
            }
        }
    }

    suspend fun setStreetHailFinishPaymentType(bookingId: UUID, paymentType: PaymentType) {
        Logger.v("Set street hail finish payment type: bookingId = $bookingId; paymentType = ${paymentType.code}")
        database.runInTransaction { db ->
            db.bookingDao().getById(bookingId)?.let {
                // The stored type is later read by createFinishJobRequest.
                it.comcabBooking.customFinishFlowPaymentType = paymentType
                it.lastUpdateTime = TimeProvider.date
                db.bookingDao().update(it)
            }
        }
    }

    suspend fun paymentInProgress(bookingId: UUID, inProgress: Boolean) {
        database.runInTransaction { db ->
            db.bookingDao().getById(bookingId)?.let {
                it.lastUpdateTime = TimeProvider.date
                // Stores the flag as given, so callers must clear it themselves when payment ends.
                it.comcabBooking.paymentInProgress = inProgress
                db.bookingDao().update(it)
            }
        }
    }

    suspend fun resetStreetHailPosFlowPriceRequested(bookingId: UUID) {
        database.runInTransaction { db ->
            db.bookingDao().getById(bookingId)?.let {
                it.lastUpdateTime = TimeProvider.date
                // Undoes streetHailPosFlowPriceRequested below for the same booking.
                it.comcabBooking.streetHailPosFlowPriceRequested = false
                db.bookingDao().update(it)
            }
        }
    }

    suspend fun streetHailPosFlowPriceRequested(bookingId: UUID) {
        database.runInTransaction { db ->
            db.bookingDao().getById(bookingId)?.let {
                it.lastUpdateTime = TimeProvider.date
                // Sets the flag to true on each call; calling it twice has the same effect as
                // calling it once.
                it.comcabBooking.streetHailPosFlowPriceRequested = true
                db.bookingDao().update(it)
            }
        }
    }

}
