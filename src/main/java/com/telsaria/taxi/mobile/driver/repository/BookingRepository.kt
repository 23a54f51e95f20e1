/*
 * Reads and changes the logged-in driver's bookings by combining the local Room database with the
 * sending of instructions. Most reads are limited to the driver id from preferences. Changes take
 * one of three paths. amendBooking and applyStatus store the change through a context and then
 * start a background sync. sendStatus, sendAndRemove and declineOffer send instructions first and
 * store or remove only on success. finishBooking first syncs the queue and then calls the state
 * API. Every removal goes through removeBooking, which deletes the booking in a transaction and
 * then deletes its app events.
 */
package com.telsaria.taxi.mobile.driver.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Account
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.ArrivalInfo
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.Price
import com.telsaria.taxi.mobile.driver.db.data.PriceExtra
import com.telsaria.taxi.mobile.driver.db.data.Service
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.PassengerType
import com.telsaria.taxi.mobile.driver.db.data.enums.ServiceType
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.db.data.events.AsDirectedCompleteIn5Event
import com.telsaria.taxi.mobile.driver.db.data.events.AsDirectedCompletedEvent
import com.telsaria.taxi.mobile.driver.db.data.instruction.Instruction
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingOfferUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverMissedAllocation
import com.telsaria.taxi.mobile.driver.db.data.instruction.common.DriverStatusUpdated
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.RestResponse
import com.telsaria.taxi.mobile.driver.network.pojo.booking.SyncEtaRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobRequest
import com.telsaria.taxi.mobile.driver.repository.context.BookingStatusChangingContext
import com.telsaria.taxi.mobile.driver.repository.context.BookingUpdatingContext
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Bookings of the logged-in driver. Actions the server must confirm first (accept, decline, seen,
 * cancel on arrival, finish) are sent at once; the driver's own changes of status, stops,
 * passengers, price and notes are stored at once, queued as instructions and synced in the
 * background.
 */
open class BookingRepository : BaseRepository() {

    /**
     * Read from preferences on every access, so a change of driver shows in the next call instead
     * of being fixed when the repository is built.
     */
    private val driverId: UUID?
        get() = PreferencesManager.Common.Driver.id

    // Reading

    suspend fun getJob(bookingId: UUID): Booking? = database.bookingDao().getById(bookingId)

    /**
     * With no driver id, these reads give null, an empty list or zero, so callers cannot tell "no
     * driver" from "no jobs".
     */
    suspend fun getCurrentJob(): Booking? = driverId?.let { database.bookingDao().getCurrentJob(it) }

    suspend fun getAllJobs(): List<Booking> = driverId?.let { database.bookingDao().getAll(it) } ?: emptyList()

    suspend fun jobsCount(): Int = driverId?.let { database.bookingDao().count(it) } ?: 0

    /**
     * With no driver id the flow emits null once and completes, so it never picks up a later
     * login.
     */
    fun observeCurrentJob(): Flow<Booking?> =
        driverId?.let { database.bookingDao().observeCurrentJob(it) } ?: flowOf(null)

    fun observeJob(bookingId: UUID): Flow<Booking?> =
        driverId?.let { database.bookingDao().observeJob(it, bookingId) } ?: flowOf(null)

    fun observeAllJobs(): Flow<List<Booking>> =
        driverId?.let { database.bookingDao().observeAllJobs(it) } ?: flowOf(emptyList())

    /**
     * The fallback LiveData holds 0 and never changes.
     */
    fun observeJobsCount(): LiveData<Int> =
        driverId?.let { database.bookingDao().observeJobsCount(it) } ?: MutableLiveData(0)

    /**
     * Takes only a booking id; the driver is not checked here.
     */
    suspend fun setCurrentJob(bookingId: UUID) = database.bookingDao().setCurrent(bookingId)

    /**
     * Status of the driver once the booking is gone (it is still stored when this is asked): doing
     * a job while another booking remains; after a booking that was never started, the status the
     * driver had before it; otherwise online.
     */
    suspend fun getNextDriverStatusAfterRemoveBooking(driverId: UUID, isSpecificRemoving: Boolean = false): DriverExecutionStatus {
        // The count still includes the booking being removed, so more than one means another
        // remains: 2 stored bookings give DOING_JOB, while 1 falls through.
        if (database.bookingDao().count(driverId) > 1) {
            return DriverExecutionStatus(DriverStatus.DOING_JOB)
        }
        val previous = if (isSpecificRemoving) {
            // Walks the history from its end to the latest status other than DOING_JOB: a history
            // [A, B, DOING_JOB] gives B. A missing driver or no such entry falls back to ONLINE.
            database.driverDao().getById(driverId)?.executionHistory?.lastOrNull { it.status != DriverStatus.DOING_JOB }?.status
        } else null
        return DriverExecutionStatus(previous ?: DriverStatus.ONLINE)
    }

    // Allocation and offers

    open suspend fun acceptJob(bookingId: UUID): ScreenState = sendStatus(bookingId, JobStatus.DRIVER_ON_WAY)

    /**
     * Like acceptJob, the status is stored only after the server accepts it; see sendStatus.
     */
    suspend fun jobSeen(bookingId: UUID): ScreenState = sendStatus(bookingId, JobStatus.SEEN)

    suspend fun acceptOffer(bookingId: UUID): ScreenState {
        // With no driver id nothing is sent and Empty is returned.
        val driverId = driverId ?: return ScreenState.Empty
        // The send waits for the server's answer; the offer is accepted locally only if this
        // succeeds.
        val state = instructionRepository.sendBookingInstructionLockingSync(
            listOf(BookingOfferUpdated.createInstruction(driverId, bookingId, true))
        )
        if (state is ScreenState.Success<*>) {
            // The local status change runs in its own transaction after the server confirmed, so a
            // failed send leaves the stored booking as it was.
            database.runInTransaction { AcceptOfferStatusUpdate(bookingId)(it) }
        }
        return state
    }

    /**
     * A failed send returns the error and keeps the offer.
     */
    suspend fun declineOfferByDriver(bookingId: UUID): ScreenState = declineOffer(bookingId, false)

    /**
     * The decline is kept for a later sync when it cannot be sent, and the offer is dropped anyway.
     */
    suspend fun declineOfferByTimer(bookingId: UUID): ScreenState = declineOffer(bookingId, true)

    /**
     * With a [type] the job is reported as missed (not seen or ignored); otherwise it is declined
     * with the [reason].
     */
    open suspend fun declineJob(bookingId: UUID, reason: String? = null, type: DriverMissedAllocation.Type? = null): ScreenState {
        // Empty when no driver id is set or the booking is not stored.
        val driverId = driverId ?: return ScreenState.Empty
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        // A booking that is still new, seen or offered was never started, so the driver goes back
        // to the status held before it.
        val next = getNextDriverStatusAfterRemoveBooking(driverId, booking.status.isNewOrSeenOrOffered())
        // A missed allocation needs a separate driver status instruction, while a decline carries
        // the next status inside a booking status update to UNALLOCATED.
        val instructions = if (type != null) {
            listOf(
                DriverMissedAllocation.createInstruction(driverId, bookingId, type),
                DriverStatusUpdated.createInstruction(driverId, next)
            )
        } else {
            listOf(BookingStatusUpdated.createInstruction(driverId, bookingId, JobStatus.UNALLOCATED, next.status, reason))
        }
        // The booking is removed locally only if the server accepted the instructions.
        return sendAndRemove(bookingId, instructions, next)
    }

    /**
     * Overload that reports a missed allocation with no reason.
     */
    suspend fun declineJob(bookingId: UUID, missedAllocationType: DriverMissedAllocation.Type): ScreenState =
        declineJob(bookingId, null, missedAllocationType)

    suspend fun cancelOnArrivalJob(bookingId: UUID, reason: String): ScreenState {
        val driverId = driverId ?: return ScreenState.Empty
        // This is not a specific removal, so the next status is DOING_JOB when other bookings
        // remain and ONLINE otherwise.
        val next = getNextDriverStatusAfterRemoveBooking(driverId)
        val instruction = BookingStatusUpdated.createInstruction(
            driverId, bookingId, JobStatus.CANCELLED_ON_ARRIVAL, next.status, reason
        )
        return sendAndRemove(bookingId, listOf(instruction), next)
    }

    // Status

    open suspend fun changeStatus(bookingId: UUID, status: JobStatus): ScreenState {
        // An unknown booking gives Empty; statuses for which isAtDropOff holds take the path that
        // also records the car's location.
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        return if (status.isAtDropOff()) setAtDropOff(booking) else applyStatus(booking, status)
    }

    /**
     * Arrival at the drop-off also records where the car stands.
     */
    open suspend fun setAtDropOff(booking: Booking): ScreenState =
        applyStatus(booking, JobStatus.AT_DROP_OFF) { it.updateAtDropOffLocation(booking) }

    /**
     * Open so a subclass can supply its own context; every status path creates its context here.
     */
    open fun createBookingStatusChangingContext(database: AppDatabase): BookingStatusChangingContext =
        BookingStatusChangingContext(database)

    /**
     * Open hook; the base request carries only the booking id and the driver status.
     */
    open fun createFinishJobRequest(booking: Booking, driverStatus: DriverStatus): FinishJobRequest =
        FinishJobRequest(booking.id, driverStatus)

    /**
     * Sends the queued instructions first, so the server knows every status of the job, then
     * finishes it; the result carries the server's receipt.
     */
    suspend fun finishBooking(bookingId: UUID, driverStatus: DriverStatus? = null): ScreenState {
        val driverId = driverId ?: return ScreenState.Empty
        // A failed sync stops the finish, so the server never gets the finish before the earlier
        // statuses.
        val sync = instructionRepository.synchronizeInstructionsSync()
        if (sync is ScreenState.Error) return sync
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        // A driver status given by the caller wins over the computed one.
        val next = driverStatus?.let { DriverExecutionStatus(it) } ?: getNextDriverStatusAfterRemoveBooking(driverId)
        val response = RestManager.execute(api.STATE) { FinishBookingCall(this@BookingRepository, booking, next)(it) }
        if (response is RestResponse.Success) {
            // The booking is removed locally only after the server reported success; the parsed
            // response is returned in every case.
            removeBooking(bookingId, next)
        }
        return response.parseResponse()
    }

    // Stops

    suspend fun addStop(bookingId: UUID, stopType: StopType, address: Address): ScreenState =
        amendBooking(bookingId) { addStop(it, address, stopType) }

    /**
     * An unknown stop id changes nothing, yet the amendment is still queued and Success is
     * returned.
     */
    suspend fun updateStop(bookingId: UUID, stop: Stop, address: Address): ScreenState =
        amendBooking(bookingId) { booking -> booking.stops.find { it.id == stop.id }?.address = address }

    /**
     * Swaps the stop with its neighbour above ([up]) or below, in both order and execution order.
     */
    suspend fun moveStop(bookingId: UUID, stop: Stop, up: Boolean): ScreenState =
        amendBooking(bookingId) { booking ->
            val sorted = booking.stops.sortedBy { it.order }
            // index is -1 for an unknown stop; the check below rejects it.
            val index = sorted.indexOfFirst { it.id == stop.id }
            // Moving up from index 0, or down from the last index, finds no neighbour, so nothing
            // moves.
            val other = sorted.getOrNull(if (up) index - 1 else index + 1)
            if (index >= 0 && other != null) {
                val moved = sorted[index]
                // The swap works because also runs after the right side is read: orders 1 and 2
                // become 2 and 1.
                moved.order = other.order.also { other.order = moved.order }
                moved.executionOrder = other.executionOrder.also { other.executionOrder = moved.executionOrder }
                // Reorders the mutable list itself, so later code sees the stops by position.
                booking.stops.sortWith(StopOrderComparator())
            }
        }

    suspend fun removeStop(bookingId: UUID, stop: Stop): ScreenState =
        amendBooking(bookingId) { booking ->
            if (booking.stops.removeAll { it.id == stop.id }) {
                // This block runs only when a stop was actually removed.
                booking.stops.sortWith(StopOrderComparator())
                // Closes the gap in order: orders 0, 1, 3 become 0, 1, 2 after the stop with order
                // 2 is removed.
                booking.stops.forEachIndexed { index, it -> it.order = index }
                // Execution order is renumbered the same way, but in its own sorted sequence,
                // because it can differ from order.
                booking.stops.sortedBy { it.executionOrder }.forEachIndexed { index, it -> it.executionOrder = index }
            }
        }

    /**
     * An unknown stop id leaves the times unchanged but still queues the amendment.
     */
    suspend fun updateWaitingTime(bookingId: UUID, stopId: UUID, waitingTime: Int): ScreenState =
        amendBooking(bookingId) { booking -> booking.stops.find { it.id == stopId }?.waitingTime = waitingTime }

    /**
     * Stop & wait at the car's position: at a stop of the booking the status changes at once; Empty
     * means a new stop has to be chosen.
     */
    suspend fun stopAndWaitAuto(bookingId: UUID): ScreenState {
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        // Empty also when there is no fresh location.
        val location = LocationLiveData.freshValue ?: return ScreenState.Empty
        val context = BookingUpdatingContext(database)
        // Only the AT_PREDEFINED_STOP branch calls execute, so only there is what the context
        // gathered written; the status change then follows as a separate step.
        return when (context.stopAndWait(booking, LatLng(location.latitude, location.longitude))) {
            BookingUpdatingContext.StopAndWaitStatus.AT_PREDEFINED_STOP -> {
                context.execute()
                changeStatus(bookingId, JobStatus.STOP_AND_WAIT)
            }
            BookingUpdatingContext.StopAndWaitStatus.NEW_STOP_REQUEST -> ScreenState.Empty
            BookingUpdatingContext.StopAndWaitStatus.OUTSIDE_RADIUS_OF_STOP ->
                ScreenState.Error(msg = app.getString(R.string.mainFragment_farAway))
        }
    }

    suspend fun stopAndWait(bookingId: UUID, address: Address): ScreenState {
        val state = amendBooking(bookingId) { addStopAndWaitStop(it, address) }
        // The status changes only if the stop was stored; amendBooking gives Empty for an unknown
        // booking.
        return if (state is ScreenState.Success<*>) changeStatus(bookingId, JobStatus.STOP_AND_WAIT) else state
    }

    /**
     * Adds the drop-off of a booking without a known destination and arrives there.
     */
    open suspend fun addDestinationUnknownStop(bookingId: UUID, address: Address): ScreenState {
        val state = amendBooking(bookingId) { addStop(it, address, StopType.DROP_OFF) }
        if (state !is ScreenState.Success<*>) return state
        // The booking is read again after the amendment, so the status context sees the new
        // drop-off.
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        return applyStatus(booking, JobStatus.AT_DROP_OFF) { it.updateAtDropOffLocation(booking) }
    }

    /**
     * The drop-off is looked up from the car's position; Empty when that gives no address.
     */
    suspend fun addDestinationUnknownStopAuto(bookingId: UUID): ScreenState {
        val location = LocationLiveData.freshValue ?: return ScreenState.Empty
        val found = addressSearchRepository.searchAddressWithDetails(bookingId, LatLng(location.latitude, location.longitude), false)
        // A failed search, or a result that is not an Address, gives Empty.
        val address = (found as? ScreenState.Success<*>)?.data as? Address ?: return ScreenState.Empty
        return addDestinationUnknownStop(bookingId, address)
    }

    // Passengers, notes, price

    suspend fun createOrUpdatePassenger(bookingId: UUID, passengerId: UUID?, name: String, phoneNumber: String): ScreenState =
        amendBooking(bookingId) { booking ->
            val passenger = passengerId?.let { id -> booking.passengers.find { it.id == id } }
            // A null or unknown passengerId adds a new passenger with a fresh random id instead of
            // failing.
            if (passenger != null) {
                passenger.name = name
                passenger.phoneNumber = phoneNumber
            } else {
                booking.passengers.add(Passenger(UUID.randomUUID(), name, phoneNumber))
            }
        }

    /**
     * Removes by id, so a stale Passenger object still matches.
     */
    suspend fun removePassenger(bookingId: UUID, passenger: Passenger): ScreenState =
        amendBooking(bookingId) { booking -> booking.passengers.removeAll { it.id == passenger.id } }

    /**
     * Replaces any contact the stop already has; an unknown stop id changes nothing.
     */
    suspend fun addParcelReceiver(bookingId: UUID, stopId: UUID, name: String, phone: String): ScreenState =
        amendBooking(bookingId) { booking ->
            booking.stops.find { it.id == stopId }?.contact =
                Passenger(UUID.randomUUID(), name, phone, type = PassengerType.PARCEL_RECEIVER)
        }

    /**
     * notes = true queues the change as a note instead of a booking amendment.
     */
    suspend fun saveDriverNotes(bookingId: UUID, notes: String?): ScreenState =
        amendBooking(bookingId, notes = true) { it.notes = notes }

    suspend fun removeDriverNote(bookingId: UUID): ScreenState =
        amendBooking(bookingId, notes = true) { it.notes = null }

    suspend fun updateAsDirectedHours(bookingId: UUID, asDirectedMinutes: Int): ScreenState =
        amendBooking(bookingId) { it.journey.actualAsDirectedMinutes = asDirectedMinutes }

    /**
     * With no price the extras are not stored, but Success is still returned.
     */
    suspend fun updateJobPriceExtras(bookingId: UUID, extras: List<PriceExtra>): ScreenState =
        amendBooking(bookingId) { it.price?.extras = extras }

    /**
     * The new payment type takes the place, kind and amount of the old one.
     */
    suspend fun changePaymentType(bookingId: UUID, newPayment: PaymentType, oldPayment: PaymentType): ScreenState =
        amendBooking(bookingId) { booking ->
            val price = booking.price ?: return@amendBooking
            // The new payment is changed in place, so the caller's object changes too.
            newPayment.kind = oldPayment.kind
            newPayment.amount = oldPayment.amount
            // Entries are matched by code, so every entry with the old code is replaced.
            val paymentTypes = price.paymentTypes.map { if (it.code == oldPayment.code) newPayment else it }
            // A new Price is built instead of changing paymentTypes in place; every other field is
            // copied as it is.
            booking.price = with(price) {
                Price(clientPrice, driverPrice, totalPrice, totalPriceSplit, paymentTypes, extras,
                    hardwareMeterPrice, posPaid, taximeterMode, settings)
            }
        }

    /**
     * Line jobs: the account and the service are chosen from the account's settings.
     */
    suspend fun changeLineJobService(bookingId: UUID, accountId: UUID, serviceId: UUID): ScreenState {
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        val settings = booking.account?.settings
        val account = settings?.availableAccounts?.find { it.id == accountId }
        val service = settings?.availableServices?.find { it.id == serviceId }
        // Both ids must be in the lists of the account's settings; otherwise Empty is returned and
        // nothing is queued.
        if (account == null || service == null) return ScreenState.Empty
        return amendBooking(bookingId) {
            // The old account's settings are copied onto the new account.
            it.account = Account(account.id, account.name, settings = settings)
            // The service type is kept from the old service, or PASSENGER if there was none.
            it.service = Service(service.id, service.name, service.imageType, it.service?.type ?: ServiceType.PASSENGER)
        }
    }

    /**
     * The server computes the totals; they and the meter amount are stored only on success, and no
     * instruction is queued.
     */
    suspend fun setMeterPrice(bookingId: UUID, amount: BigDecimal, isManuallyEntered: Boolean): ScreenState =
        RestManager.execute(api.STATE) { SetMeterPriceCall(bookingId, amount, isManuallyEntered)(it) }
            .parseResponse { success ->
                updateBooking(bookingId) { booking ->
                    booking.price?.apply {
                        totalPrice = success.data.totalPrice
                        totalPriceSplit = success.data.totalPriceSplit
                        hardwareMeterPrice = amount
                    }
                }
                success
            }

    /**
     * A local flag only; nothing is queued for sync.
     */
    suspend fun splitPaymentNotified(bookingId: UUID) =
        updateBooking(bookingId) { it.price?.settings?.showSplitPaymentReminder = false }

    /**
     * Both payment readers only mark the price as paid locally.
     */
    suspend fun completePaymentBySquare(bookingId: UUID) = updateBooking(bookingId) { it.price?.posPaid = true }

    suspend fun completePaymentBySumup(bookingId: UUID) = updateBooking(bookingId) { it.price?.posPaid = true }

    // Signatures, photos, voucher

    suspend fun validatePhone(phone: String): ScreenState =
        RestManager.execute(api.STATE) { PhoneValidationCall(phone)(it) }
            .parseResponse { PhoneValidationHandler()(it) }

    /**
     * Photo and signature uploads go to the BOOKING_PHOTOS API, not STATE.
     */
    suspend fun uploadSignature(bookingId: UUID, passengerId: UUID, isLastStop: Boolean): ScreenState =
        RestManager.execute(api.BOOKING_PHOTOS) { uploadSignatureRequest(it, bookingId, passengerId, isLastStop) }
            .parseResponse { SignatureUploadHandler(this@BookingRepository, bookingId, passengerId)(it) }

    suspend fun uploadDeliveryPhoto(bookingId: UUID, passengerId: UUID): ScreenState =
        RestManager.execute(api.BOOKING_PHOTOS) { uploadDeliveryPhotoRequest(it, bookingId, passengerId) }
            .parseResponse { markDeliveryPhotoUploaded(it, bookingId, passengerId) }

    suspend fun uploadVoucher(bookingId: UUID): ScreenState =
        RestManager.execute(api.BOOKING_PHOTOS) { VoucherUploadCall(bookingId)(it) }
            .parseResponse { VoucherUploadHandler(this@BookingRepository, bookingId)(it) }

    /**
     * The three skip variants differ only in which method is marked skipped: the signature, the
     * photo or both.
     */
    suspend fun signatureSkipped(bookingId: UUID, passengerId: UUID) = markSkipped(bookingId, passengerId, signature = true, photo = false)

    suspend fun deliveryPhotoSkipped(bookingId: UUID, passengerId: UUID) = markSkipped(bookingId, passengerId, signature = false, photo = true)

    suspend fun allSignaturesSkipped(bookingId: UUID, passengerId: UUID) = markSkipped(bookingId, passengerId, signature = true, photo = true)

    // Other

    suspend fun syncFlightEta(bookingId: UUID, arrivalInfo: ArrivalInfo): ScreenState =
        RestManager.execute(api.STATE) { syncEta(SyncEtaRequest(bookingId)) }
            .parseResponse { syncFlightEtaResult(it, arrivalInfo, bookingId) }

    fun notifyAsDirectedCompleted(booking: Booking) =
        appEventRepository.notifyAppEvent(AsDirectedCompletedEvent(booking.id, booking.number))

    fun notifyAsDirectedCompleteIn5Min(booking: Booking) =
        appEventRepository.notifyAppEvent(AsDirectedCompleteIn5Event(booking.id, booking.number))

    /**
     * The time changes only when the stored booking belongs to the given driver.
     */
    suspend fun updateLastUpdateTime(driverId: UUID, bookingId: UUID) =
        updateBooking(bookingId) { if (it.driverId == driverId) it.lastUpdateTime = TimeProvider.date }

    // Helpers

    private suspend fun updateBooking(bookingId: UUID, change: (Booking) -> Unit) {
        // The read and the write share one transaction, so the change applies to the latest stored
        // row. An unknown id does nothing, and nothing is queued for sync.
        database.runInTransaction { db ->
            db.bookingDao().getById(bookingId)?.let {
                change(it)
                db.bookingDao().update(it)
            }
        }
    }

    private suspend fun markSkipped(bookingId: UUID, passengerId: UUID, signature: Boolean, photo: Boolean) =
        updateBooking(bookingId) { booking ->
            val signatures = listOfNotNull(
                booking.passengers.find { it.id == passengerId }?.signature,
                booking.stops.find { it.contact?.id == passengerId }?.contact?.signature
            )
            // Both signatures found are marked: the passenger's own and that of a stop contact
            // with the same id.
            signatures.forEach {
                if (signature) it.methodSignature?.skipped = true
                // A missing signature or photo method is left as it is.
                if (photo) it.methodPhoto?.skipped = true
            }
        }

    /**
     * A change made by the driver: stored at once and queued as DriverUpdatedBooking (or
     * DriverAddedNote for the notes) for the next sync.
     */
    private suspend fun amendBooking(
        bookingId: UUID,
        notes: Boolean = false,
        edit: suspend BookingUpdatingContext.(Booking) -> Unit
    ): ScreenState {
        // This is the only case that returns anything other than Success; the edit itself cannot
        // report a failure.
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        val context = BookingUpdatingContext(database)
        context.edit(booking)
        // The amendment is queued after the edit, using the edited booking.
        if (notes) context.bookingAmendByDriverNotes(booking) else context.bookingAmendByDriver(booking)
        context.execute()
        // Sync is started only after execute returns; a failed sync does not change the Success
        // returned here.
        MainForegroundService.synchronizeInstructionsAsync()
        return ScreenState.Success(Unit)
    }

    /**
     * Status changes made on the road: stored at once, queued and synced in the background.
     */
    private suspend fun applyStatus(
        booking: Booking,
        status: JobStatus,
        prepare: (BookingStatusChangingContext) -> Unit = {}
    ): ScreenState {
        val context = createBookingStatusChangingContext(database)
        // prepare runs first, so whatever it adds is written by the same execute.
        prepare(context)
        context.updateBookingStatus(booking, status)
        // The stops are updated for the same status after the booking.
        context.updateStops(booking, status)
        context.execute()
        MainForegroundService.synchronizeInstructionsAsync()
        return ScreenState.Success(Unit)
    }

    /**
     * Status changes the server must accept first; stored only once it has.
     */
    private suspend fun sendStatus(bookingId: UUID, status: JobStatus): ScreenState {
        val booking = getJob(bookingId) ?: return ScreenState.Empty
        val context = createBookingStatusChangingContext(database)
        context.updateBookingStatus(booking, status)
        context.updateStops(booking, status)
        // Unlike applyStatus, nothing is committed until the server has accepted; on failure the
        // pending changes are not committed.
        val state = context.sendBookingInstructions()
        if (state is ScreenState.Success<*>) {
            context.commitPendingTransactions()
        }
        return state
    }

    private suspend fun declineOffer(bookingId: UUID, byTimer: Boolean): ScreenState {
        val driverId = driverId ?: return ScreenState.Empty
        // Offers always count as a specific removal, so the driver goes back to the status held
        // before the offer.
        val next = getNextDriverStatusAfterRemoveBooking(driverId, true)
        val instructions = listOf(
            BookingOfferUpdated.createInstruction(driverId, bookingId, false),
            DriverStatusUpdated.createInstruction(driverId, next)
        )
        val state = instructionRepository.sendBookingInstructionLockingSync(instructions)
        if (state !is ScreenState.Success<*>) {
            // A decline by the driver fails visibly and keeps the offer. A decline by the timer
            // caches the instructions for a later sync, removes the offer anyway and returns
            // Success.
            if (!byTimer) return state
            instructionRepository.cacheInstructions(instructions)
        }
        removeBooking(bookingId, next)
        return ScreenState.Success(Unit)
    }

    private suspend fun sendAndRemove(bookingId: UUID, instructions: List<Instruction>, next: DriverExecutionStatus): ScreenState {
        val state = instructionRepository.sendBookingInstructionLockingSync(instructions)
        if (state is ScreenState.Success<*>) {
            removeBooking(bookingId, next)
        }
        return state
    }

    /**
     * Deletes the booking with its photos and app events and sets the driver's next status.
     */
    private suspend fun removeBooking(bookingId: UUID, next: DriverExecutionStatus) {
        // The booking removal and the driver's status change share one transaction; app events are
        // deleted afterwards, outside it.
        database.runInTransaction { ProcessBookingRemoving(bookingId, next)(it) }
        appEventRepository.deleteAppEventsByBookingId(bookingId)
    }
}
