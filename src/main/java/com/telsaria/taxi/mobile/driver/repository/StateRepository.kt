/*
 * Fetches driver, debtor, taximeter and passenger-location state from the server through the STATE
 * API and writes the results into the local database and PreferencesManager. Each server call goes
 * through parseResponse with a handler that turns the response into a ScreenState or stores it.
 * Settings and bookings are merged into DAOs, with driver status and bookings written inside
 * database transactions. Passenger location lives in a replayed shared flow, which
 * observePassengerLocation narrows to the current job; fetchPassengerLocation feeds that flow only
 * when the device is near a pickup stop. A lazy top-level property exposes the injected instance.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.network.pojo.state.applyDriverState
import com.telsaria.taxi.mobile.driver.network.pojo.state.applyDebtorState
import com.telsaria.taxi.mobile.driver.network.pojo.state.driverStateRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.taximeterRequest
import com.telsaria.taxi.mobile.driver.network.pojo.state.passengerLocationState
import com.telsaria.taxi.mobile.driver.network.pojo.state.GetPassengerLocationRequest
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.calculateDistance
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.ChatMessageTemplate
import com.telsaria.taxi.mobile.driver.db.data.PassengerLocation
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.db.data.TaximeterData
import com.telsaria.taxi.mobile.driver.db.data.TaximeterDataPayload
import com.telsaria.taxi.mobile.driver.db.data.enums.ChatMessageType
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.BookingStatusUpdated
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedBooking
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverUpdatedStop
import com.telsaria.taxi.mobile.driver.db.data.settings.CommonSettings
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.state.DriverStateResponse
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

open class StateRepository : BaseRepository() {

    /**
     * Holds the latest passenger location, where null means there is none to show. With replay =
     * 1, new collectors get the last value at once, and clearPassengerLocation can read it from
     * replayCache.
     */
    val passengerLocationFlow = MutableSharedFlow<PassengerLocation?>(replay = 1)

    /**
     * Returns true when the database has a booking with the same id whose lastUpdateTime is
     * strictly after the server's, or just the same id when checkUpdateTime is false. Equal
     * timestamps count as not actual. Example: db 10:05 against server 10:00 gives true, while
     * 10:00 against 10:00 gives false.
     */
    open fun isActualDbBooking(dbBookings: List<Booking>, serverBooking: Booking, checkUpdateTime: Boolean = true) =
        dbBookings.any { it.id == serverBooking.id && (!checkUpdateTime || it.lastUpdateTime.after(serverBooking.lastUpdateTime)) }

    suspend fun getDriverState(): ScreenState {
        Logger.d("Get driver state from server")
        // The local driver is loaded before the request so that applyDriverState can combine the
        // server state with it.
        val driver = driverRepository.getDriver()
        val response = RestManager.execute(api.STATE) { driverStateRequest()(it) }
        return parseResponse(response) { applyDriverState(driver, it) }
    }

    /**
     * Stores the driver's status and rank from the server in one transaction.
     */
    suspend fun processDriverStatus(driverState: DriverStateResponse) {
        database.runInTransaction { ProcessDriverStatusAction(driverState)(it) }
    }

    suspend fun getDebtorState(): ScreenState {
        Logger.d("Get debtor state from server")
        // Uses the same STATE endpoint as the driver state, but applyDebtorState works without a
        // local driver record.
        val response = RestManager.execute(api.STATE) { debtorState() }
        return parseResponse(response) { applyDebtorState(it) }
    }

    /**
     * Fields wrapped in let are written only when the server sends them, so an absent value keeps
     * the old preference. Fields assigned directly take whatever arrives, and the reasons and chat
     * templates are replaced wholesale.
     */
    open suspend fun processSettings(settings: CommonSettings) {
        settings.schedulers?.let {
            PreferencesManager.Common.Remote.Schedulers.instructionsPollingRateSeconds = it.instructionsPollingRateSeconds
            PreferencesManager.Common.Remote.Schedulers.bidsPollingRateSeconds = it.bidsPollingRateSeconds
            PreferencesManager.Common.Remote.Schedulers.rankPollingRateSeconds = it.ranksPollingRateSeconds
            PreferencesManager.Common.Remote.Schedulers.heatZonesPollingRateSeconds = it.heatZonesPollingRateSeconds
            PreferencesManager.Common.Remote.Schedulers.locationPollingRateSeconds = it.locationPollingRateSeconds
            PreferencesManager.Common.Remote.Schedulers.taximeterPollingRateSeconds = it.taximeterPollingRateSeconds
            PreferencesManager.Common.Remote.Schedulers.updateAppPollingRateSeconds = it.updateAppPollingRateSeconds
        }
        settings.passengerPositionSettings.let { passengerPositionSettings ->
            PreferencesManager.Common.PassengerLocation.available = passengerPositionSettings != null
            passengerPositionSettings?.let {
                PreferencesManager.Common.Remote.Schedulers.passengerLocationPollingRate = it.updateInterval
                PreferencesManager.Common.PassengerLocation.distanceThreshold = it.distanceThreshold
                PreferencesManager.Common.PassengerLocation.outdatedThreshold = it.outdatedThreshold
            }
        }
        settings.controllerNumber?.let {
            PreferencesManager.Common.Remote.Settings.controllerNumber = it
        }
        PreferencesManager.Common.Remote.Settings.voiceRequestToPassengerTimeout = settings.voiceRequestToPassengerTimeout
        settings.distanceUnit?.let {
            PreferencesManager.Common.Remote.Settings.distanceMeasurement = it.toString()
        }
        settings.currency?.let {
            PreferencesManager.Common.Remote.Settings.currencyCode = it.code
            PreferencesManager.Common.Remote.Settings.currencyFormatText = it.formatText
        }
        PreferencesManager.Common.Remote.Settings.validateVehicleOnAllocation = settings.validateVehicleOnAllocation
        settings.driverSettings?.let { driverSettings ->
            if (!driverSettings.statuses.contains(PreferencesManager.AppSettings.Display.initiatingStatus)) {
                Logger.v("Set default driver initiating status")
                PreferencesManager.AppSettings.Display.initiatingStatus = app.config.display.initiatingStatus
            }
            val driverDao = database.driverDao()
            driverDao.updateSettings(settings = driverSettings)
        }
        PreferencesManager.Common.PositionService.gpsMinDistance = settings.gpsMinDistance
        PreferencesManager.Common.PositionService.gpsMinTime = settings.gpsMinTime
        // The fake-GPS flag changes only when driverSettings is present; otherwise the previous
        // value stays.
        settings.driverSettings?.let {
            PreferencesManager.Common.PositionService.fakeGpsAvailable = it.enableFakeGps
        }
        PreferencesManager.AppSettings.Sumup.sumupEnabled = settings.sumupEnabled
        PreferencesManager.AppSettings.Sumup.sumupSharePassengerCredentials = settings.sumupSharePassengerCredentials
        PreferencesManager.AppSettings.SquareUp.squareUpEnabled = settings.squareupEnabled
        val reasonDao = database.reasonDao()
        // All reasons are deleted first so removed server reasons disappear. onEach tags each
        // server object with its type in place before it is inserted.
        reasonDao.deleteAll()
        reasonDao.insert(settings.declineReasons.onEach { it.type = Reason.Type.DECLINE })
        reasonDao.insert(settings.cancellationReasons.onEach { it.type = Reason.Type.CANCEL })
        database.chatMessageTemplatesDao().apply {
            // Only CONTROLLER templates are deleted here, so the PASSENGER templates survive until
            // the next block replaces them.
            deleteAllWithType(ChatMessageType.CONTROLLER)
            insert(settings.controllerChatTemplates.map { dto ->
                ChatMessageTemplate(dto.id, dto.text, ChatMessageType.CONTROLLER)
            })
        }
        database.chatMessageTemplatesDao().apply {
            deleteAllWithType(ChatMessageType.PASSENGER)
            insert(settings.clientChatTemplates.map { dto ->
                ChatMessageTemplate(dto.id, dto.text, ChatMessageType.PASSENGER)
            })
        }
        PreferencesManager.Common.CreditCard.settings = settings.creditCardSettings
    }
    
    suspend fun getTaximeter(bookingId: UUID) {
        val response = RestManager.execute(api.STATE) { taximeterRequest(bookingId)(it) }
        // The handler is built with this repository and the booking id so it can act on the
        // result; the returned ScreenState is discarded.
        parseResponse(response) { TaximeterSuccessHandler(this, bookingId)(it) }
    }

    suspend fun setTaximeter(payload: TaximeterDataPayload?) {
        // A null payload, or a job id with no stored booking, leaves the database unchanged.
        if (payload == null) return
        val bookingDao = database.bookingDao()
        bookingDao.getById(payload.job.id)?.let {
            it.taximeter = TaximeterData(payload.job.actualDistance,
                                         payload.job.actualJourneyTime,
                                         PreferencesManager.Common.Remote.Settings.formatAmount(payload.job.price.totalPrice))
            bookingDao.update(it)
        }
    }

    /**
     * Copies the POS-paid flag, the hardware meter price and the split-payment reminder flag from
     * the stored booking onto the server copy. A refresh then does not reset these values, but
     * this happens only when both bookings have a price.
     */
    open fun prepareBooking(serverBooking: Booking, dbBooking: Booking?) {
        serverBooking.prepare()
        val serverPrice = serverBooking.price
        val dbPrice = dbBooking?.price
        if (dbPrice != null && serverPrice != null) {
            serverPrice.posPaid = dbPrice.posPaid
            serverPrice.hardwareMeterPrice = dbPrice.hardwareMeterPrice
            serverPrice.settings.showSplitPaymentReminder = dbPrice.settings.showSplitPaymentReminder
        }
    }

    open suspend fun processBookings(jobs: List<Booking>, driverId: UUID) {
        // An empty list means the server reports no jobs, so every stored booking of this driver
        // is deleted, outside any transaction.
        if (jobs.isEmpty()) {
            database.bookingDao().deleteAll(driverId)
            return
        }
        // The repository is passed in so the action can call isActualDbBooking and prepareBooking
        // while merging.
        database.runInTransaction { ProcessBookingsAction(driverId, jobs, this@StateRepository)(it) }
    }

    /**
     * Takes the database as a parameter so a caller inside runInTransaction can pass its
     * transaction database.
     */
    internal suspend fun removeBookingInstruction(db: AppDatabase, driverId: UUID, bookingId: UUID) {
        val instructionDao = db.instructionDao()
        val driverInstructions = instructionDao.getAll(driverId)
        // Remove the status, booking and stop update instructions that refer to this booking
        instructionDao.delete(driverInstructions.filter { it.data is BookingStatusUpdated && it.data.jobId == bookingId })
        // Each instruction type carries its booking id in a different field, so one filter per
        // type relies on the smart cast from the is check.
        instructionDao.delete(driverInstructions.filter { it.data is DriverUpdatedBooking && it.data.booking.id == bookingId })
        instructionDao.delete(driverInstructions.filter { it.data is DriverUpdatedStop && it.data.jobId == bookingId })
    }

    /**
     * flatMapLatest drops the previous filter whenever the current job changes. With no job it
     * emits a single null; with a job it passes null (cleared) values and locations whose jobId
     * matches, including the replayed one.
     */
    fun observePassengerLocation(): Flow<PassengerLocation?> =
        bookingRepository.observeCurrentJob().flatMapLatest {
            if (it == null) {
                flowOf(null)
            } else {
                passengerLocationFlow.filter { loc ->
                    loc == null || loc.jobId == it.id
                }
            }
        }

    suspend fun clearPassengerLocation() {
        // Emits null only when the last value is non-null, so repeated clears do not emit again.
        if (passengerLocationFlow.replayCache.firstOrNull() != null) {
            passengerLocationFlow.emit(null)
        }
    }

    suspend fun fetchPassengerLocation(job: Booking) {
        fetchPassengerLocation(job) {
            // A non-Success result, or data that is not a PassengerLocation, yields null, and
            // emitting that null clears the location.
            val response = RestManager.execute(api.STATE) { getPassengerLocation(GetPassengerLocationRequest(job.id)) }
            val locationResult = parseResponse(response) { passengerLocationState(it) }
            (locationResult as? ScreenState.Success<*>)?.data as? PassengerLocation
        }
    }

    suspend fun fetchPassengerLocation(passengerLocation: PassengerLocation) {
        // Reuses a location already at hand. Nothing happens if no stored job matches its jobId.
        bookingRepository.getJob(passengerLocation.jobId)?.let {
            fetchPassengerLocation(it) { passengerLocation }
        }
    }

    /**
     * block is invoked only when the device is within distanceThreshold of some pickup stop.
     * Example: with threshold 500 and a pickup 320 away, the block's result is emitted; at 800, or
     * with no fresh fix, no stop matches and the location is cleared.
     */
    suspend fun fetchPassengerLocation(job: Booking, block: suspend () -> PassengerLocation?) {
        val lastLatLng = LocationLiveData.freshValue?.asLatLng()

        val passengerLocation = job.stops.filter { it.isPickup }.firstOrNull {
            val position = it.position
            position != null &&
                    lastLatLng != null &&
                    calculateDistance(position, lastLatLng) < PreferencesManager.Common.PassengerLocation.distanceThreshold
        }

        if (passengerLocation == null) {
            // Goes through the top-level stateRepository accessor. Both branches record
            // lastUpdateTime, so the timestamp advances even when nothing was fetched.
            stateRepository.clearPassengerLocation()
            PreferencesManager.Common.PassengerLocation.lastUpdateTime = TimeProvider.timeMillis
        } else {
            passengerLocationFlow.emit(block())
            PreferencesManager.Common.PassengerLocation.lastUpdateTime = TimeProvider.timeMillis
        }
    }
}

/**
 * Target: Handy call to bean by lazy
 */
val stateRepository: StateRepository by lazy {
    // Resolved once, on first access, from the app's repository injector.
    app.repositoryInjector.stateRepository
}
