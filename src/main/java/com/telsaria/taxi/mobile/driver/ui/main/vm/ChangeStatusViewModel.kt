/*
 * Turns driver and booking status-change requests into one-shot screen states for the UI. On
 * creation it posts Loading, then runs two collectors: one pairs the latest driver with the
 * current job and passes each pair on, the other passes on driver settings. Requests enter through
 * changeStatus or onChangeStatusAction, which send DriverStatus values to the driver repository
 * and job statuses to per-status handlers. The handlers run guards (backward-status timeouts,
 * pickup distance, signatures, vouchers, meter price, payments) and either call the booking
 * repository or post a State naming the screen to show. Every result, progress or error goes
 * through _changingStatusState, and the guards read the driverSettings, driver and bookingId
 * fields held on the view model.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import androidx.lifecycle.LiveData
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.PaymentUtils
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isInArea
import com.telsaria.taxi.mobile.driver.core.utils.isOutOfArea
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.plusSeconds
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.BookingExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.PaymentTerminalType
import com.telsaria.taxi.mobile.driver.db.data.enums.StopType
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment
import kotlinx.coroutines.flow.combine
import java.math.BigDecimal
import java.util.UUID

open class ChangeStatusViewModel : BaseViewModel() {
    /**
     * A LiveEvent, so each posted state reaches an observer as a single event rather than being
     * replayed. The public getter below exposes it as read-only LiveData.
     */
    val _changingStatusState = LiveEvent<ScreenState>()
    val changingStatusState: LiveData<ScreenState>
        get() = _changingStatusState

    /**
     * Read by the drop-off, finish time-limit and backward-timeout checks. Null here makes the
     * drop-off flow add an unknown stop and makes the time-limit check pass.
     */
    var driverSettings: DriverSettings? = null
    /**
     * Used by changeStatus for job statuses; while it is null, job status requests do nothing.
     */
    internal var bookingId: UUID? = null
    /**
     * Passed to startPosTerminalPayment during the finish flow.
     */
    internal var driver: Driver? = null

    init {
        // Loading is posted first so the screen shows progress until the first combined driver/job
        // value arrives.
        sendState(ScreenState.Loading)

        launch {
            // combine emits only after both flows have produced a value, then again whenever
            // either changes, always pairing the latest driver with the latest job.
            driverRepository
                .observeDriver()
                .combine(bookingRepository.observeCurrentJob()) { driver, job ->
                    StatusContextFactory(this@ChangeStatusViewModel).create(driver, job)
                }
                .collect { SuccessStateSender(this@ChangeStatusViewModel).emit(it) }
        }

        launch {
            // Settings are collected in a separate coroutine so their updates do not wait on, or
            // get merged with, driver/job updates.
            driverRepository.observeDriverSettings()
                .collect { DriverSettingsSink(this@ChangeStatusViewModel).emit(it) }
        }
    }

    /***
     * Asynchronously change current booking status.
     */
    fun changeBookingStatus(bookingId: UUID?, nextStatus: JobStatus) {
        // A missing booking id makes the call a silent no-op, with no state posted.
        if (bookingId == null) return
        launch { ChangeBookingStatusAction(bookingId, nextStatus, this@ChangeStatusViewModel).run() }
    }

    /**
     *  Asynchronously change current driver status.
     */
    open fun changeDriverStatus(nextStatus: DriverStatus) {
        launch {
            // Loading is posted from inside the coroutine, and the final state is whatever
            // changeStatus returns, success or error.
            _changingStatusState.postValue(ScreenState.Loading)
            val status = DriverExecutionStatus(nextStatus)
            val state = driverRepository.changeStatus(status)
            _changingStatusState.postValue(state)
        }
    }

    fun changeStatus(nextStatus: IdEnum<String>) {
        // Any IdEnum that is not a DriverStatus is cast to JobStatus; any other type throws
        // ClassCastException here.
        if (nextStatus is DriverStatus) {
            changeDriverStatus(nextStatus)
        } else {
            changeBookingStatus(bookingId, nextStatus as JobStatus)
        }
    }

    internal fun onStopAndWaitStatusNext(booking: Booking) {
        // Posted before launching, so Loading shows while stopAndWaitAuto runs.
        _changingStatusState.postValue(ScreenState.Loading)
        launch {
            val state = bookingRepository.stopAndWaitAuto(booking.id)
            // An Empty result becomes a search screen in add-stop-and-wait mode, with stopSize set
            // to the current stop count (3 for a three-stop booking); any other state is posted as
            // is.
            _changingStatusState.postValue(
                if (state is ScreenState.Empty)
                    State.SearchStopScreen(booking.id, booking.stops.size, SearchAddressFragment.Mode.ADD_STOP_AND_WAIT_STOP)
                else state
            )
        }
    }

    private fun addUnknownStop(booking: Booking) {
        // Loading is posted synchronously before the coroutine starts, matching
        // onStopAndWaitStatusNext.
        _changingStatusState.postValue(ScreenState.Loading)
        launch { AddUnknownStopAction(booking, this@ChangeStatusViewModel).run() }
    }

    internal suspend fun onAtPickupStatusNext(booking: Booking, nextStatus: JobStatus) {
        // The backward-timeout check runs before the distance check; each posts its own state and
        // stops the change.
        if (isUnavailableBackwardStatus(booking, nextStatus)) return
        if (isDriverOutsidePickup(booking)) return
        bookingRepository.changeStatus(booking.id, nextStatus)
    }

    /**
     * If the booking destination is unknown or as directed:
     * Driver settings present and SearchDuOnDropOff is off > show SearchStop screen
     * Otherwise > add empty stop
     */
    open suspend fun onDropStatusNext(booking: Booking) {
        // A failed allowance posts an error and returns before any destination or status work.
        if (!booking.checkFinishAllowance()) {
            _changingStatusState.postValue(ScreenState.Error(
                msgResId = R.string.mainFragment_finishAllowanceFailed))
            return
        }
        if (isDestinationUnknownOrAsDirectedBooking(booking)) {
            val settings = driverSettings
            // A null settings object takes the else branch, so an unknown stop is added without
            // showing the search screen.
            if (settings != null && !settings.searchDUDropoffOnFinish.isTrue()) {
                _changingStatusState.postValue(
                    State.SearchStopScreen(
                        booking.id,
                        booking.stops.size,
                        SearchAddressFragment.Mode.ADD_DESTINATION_UNKNOWN_STOP
                    )
                )
            } else {
                addUnknownStop(booking)
            }
        }
        else {
            // Known destinations go straight to AT_DROP_OFF, whatever status the caller asked for.
            _changingStatusState.postValue(ScreenState.Loading)
            val state = bookingRepository.changeStatus(booking.id, JobStatus.AT_DROP_OFF)
            _changingStatusState.postValue(state)
        }
    }

    // FINISH
    open suspend fun onFinishStatusNext(booking: Booking, nextStatus: JobStatus) {
        _changingStatusState.postValue(ScreenState.Loading)
        // Instructions are synchronized before any finish screen is chosen; any non-Success
        // result, such as an error, is posted and ends the flow.
        val instructionSyncResult = instructionRepository.synchronizeInstructionsSync(true)
        if (instructionSyncResult !is ScreenState.Success<*>) {
            _changingStatusState.postValue(instructionSyncResult)
            return
        }
        // The branches are checked in order and only the first match is posted. A booking that
        // needs both a passenger signature and a voucher photo gets only the Signature state from
        // this call.
        val screenState = when {
            booking.isPassengerSignatureAvailable() ->
                State.Signature(
                    booking.id,
                    booking.currentStop!!.id,
                    booking.passengers.first { it.isTakePassengerSignatureAvailable(booking) },
                    nextStatus
                )
            booking.isAddParcelReceiverAvailable() ->
                State.AddDestinationUnknownParcelReceiver(booking.id, booking.currentStop!!.id, JobStatus.FINISHED)
            booking.isDeliverySignatureAvailable() ->
                State.Signature(booking.id, booking.currentStop!!.id, booking.currentStop!!.contact!!, nextStatus)
            isVoucherPhotoRequired(booking) ->
                State.Voucher(booking.id, booking.stops.last().id, booking.passengers.first(), nextStatus)
            isMeterPriceRequired(booking) ->
                State.MeterPriceRequired(booking.id)
            booking.price?.isShowSplitPaymentReminderRequired.isTrue() ->
                State.SplitPaymentReminder(booking.id)
            // startPosTerminalPayment can also return an error state, which is posted in place of
            // a payment screen.
            needPayByPosTerminal(booking) ->
                startPosTerminalPayment(booking, driver!!)
            // Offering a call to the controller depends on settings; with no settings it is false.
            jobFinishedAheadOfLimit(booking) ->
                State.TimeLimitToFinishJobExceededState(driverSettings?.enableCallController ?: false)
            driver?.settings?.isDisplayJobFinishDialog().isTrue() ->
                State.FinishJobConfirm(booking.id)
            else -> State.FinishJob(booking.id)
        }
        _changingStatusState.postValue(screenState)
    }

    /**
     * Asynchronously change booking status to the next status.
     */
    internal suspend fun onOnWayStatusNext(booking: Booking, nextStatus: JobStatus) {
        if (isUnavailableBackwardStatus(booking, nextStatus)) return
        bookingRepository.changeStatus(booking.id, nextStatus)
    }

    /**
     * Asynchronously change booking status to the next status, checking the pickup distance
     * when going from on way to passenger on board.
     */
    internal suspend fun onPobStatusNext(booking: Booking, nextStatus: JobStatus) {
        if (isUnavailableBackwardStatus(booking, nextStatus)) return
        // The pickup-distance check applies only to the move from on-way to passenger on board,
        // not to other transitions handled here.
        if (booking.status.isOnWay() && nextStatus.isPob()){
            if (!checkDriverCloseToPickup(booking)) return
        }
        // When a delivery signature is due, the Signature state has already been posted, so the
        // status is left unchanged.
        if (isDeliverySignatureAvailable(booking, nextStatus)) return
        bookingRepository.changeStatus(booking.id, nextStatus)
    }

    /***
     * Asynchronously change booking status to the next status when resuming the journey.
     */
    internal suspend fun onResumeJourneyStatusNext(booking: Booking, nextStatus: JobStatus) {
        // A parcel receiver takes precedence over a delivery signature; the repository is called
        // only when neither applies.
        if (booking.isAddParcelReceiverAvailable())
            _changingStatusState.postValue(
                State.AddDestinationUnknownParcelReceiver(
                    booking.id,
                    booking.currentStop!!.id,
                    JobStatus.RESUME_JOURNEY
                )
            )
        else if (booking.isDeliverySignatureAvailable())
            _changingStatusState.postValue(
                State.Signature(booking.id, booking.currentStop!!.id, booking.currentStop!!.contact!!, nextStatus)
            )
        else
            bookingRepository.changeStatus(booking.id, nextStatus)
    }

    /***
     * If delivery signature is available, set Signature screen state and return true
     */
    open suspend fun isDeliverySignatureAvailable(booking: Booking, nextStatus: JobStatus): Boolean {
        // Doubles as a guard: it posts the Signature state as a side effect and returns true so
        // the caller stops.
        return if (booking.isDeliverySignatureAvailable()) {
            _changingStatusState.postValue(
                State.Signature(booking.id, booking.currentStop!!.id, booking.currentStop!!.contact!!, nextStatus)
            )
            true
        } else false
    }

    /**
     * If the booking destination is unknown or as directed
     * And there is no current stop and the driver position is known:
     * true for a booking with a single stop, otherwise true
     * when the driver is not within the faraway radius of the last stop
     */
    private suspend fun isDestinationUnknownOrAsDirectedBooking(booking: Booking): Boolean {
        val lastStop = booking.currentStop
        // Reads LocationLiveData.freshValue, while checkDriverCloseToPickup reads
        // LocationLiveData.value.
        val driver = LocationLiveData.freshValue?.asLatLng()

        // All three conditions must hold; any other booking returns false and continues to
        // AT_DROP_OFF.
        if (booking.isDestinationUnknownOrAsDirected() && lastStop == null && driver != null) {
            if (booking.stops.size == 1) {
                return true
            }
            // 100.0 is the fallback radius when the driver has no settings. With a radius of 100
            // and the driver 250 from the last stop, isInArea is false, so the result is true.
            val d = driverRepository.getDriver().settings?.getRadiusFarawayFromPickUp(booking) ?: 100.0
            return booking.lastStop.address.toLatLng()?.isInArea(driver, d).isFalse()
        }
        return false
    }

    /**
     * Unless at pickup is enabled when far away:
     * true if can't get driver current position or driver is far away from pick up point
     */
    open suspend fun isDriverOutsidePickup(booking: Booking): Boolean {
        // When the far-away setting allows it, the position check is skipped entirely, so a
        // missing driver location does not block at-pickup.
        return if (enableAtPickupIfFarAway(booking)) false
        else !checkDriverCloseToPickup(booking)
    }

    private suspend fun enableAtPickupIfFarAway(booking: Booking): Boolean {
        val driver = driverRepository.getDriver()
        return driver.settings?.isEnableAtPickupIfFaraway(booking).isTrue()
    }

    private suspend fun checkDriverCloseToPickup(booking: Booking): Boolean {
        // With no known location, an error is posted and false is returned, which blocks the
        // status change.
        val driver = LocationLiveData.value?.asLatLng()
        if (driver == null) {
            _changingStatusState.postValue(
                ScreenState.Error(msg =
                    app.getString(R.string.mainFragment_farAway_noDriverPosition))
            )
            return false
        }
        // If the first stop is not a pickup, there is no point to measure against and the driver
        // counts as close.
        val pickUpPosition = booking.firstStop.takeIf { it.type == StopType.PICK_UP }?.position
            ?: return true
        val distance = driverRepository.getDriver().settings?.getRadiusFarawayFromPickUp(booking) ?: 100.0
        // The same 100.0 fallback applies. A driver 150 from pickup with a radius of 100 is out of
        // area, gets the far-away error and is blocked.
        if (driver.isOutOfArea(pickUpPosition, distance)) {
            _changingStatusState.postValue(ScreenState.Error(msg =
                app.getString(R.string.mainFragment_farAway)))
            return false
        }
        return true
    }

    /**
     * Looks up the statuses that count for nextStatus in backwardStatuses and returns the time in
     * epoch millis of the first matching history entry. Returns null when nextStatus has no entry
     * or nothing in the history matches.
     */
    private fun getFirstStatusChangeTime(
        nextStatus: JobStatus,
        history: List<BookingExecutionStatus>
    ): Long? = JobStatus.backwardStatuses[nextStatus]?.let { statuses ->
        history.firstOrNull { statuses.contains(it.status) }?.date?.time
    }

    /**
     * Timeouts are configured in seconds; statuses without a setting get 0.
     */
    private fun getBackwardStatusTimeout(nextStatus: JobStatus, driverSettings: DriverSettings): Long =
        when (nextStatus) {
            JobStatus.DRIVER_ON_WAY -> driverSettings.onWayBackwardTimeout.toLong()
            JobStatus.CIRCLING, JobStatus.AT_PICKUP -> driverSettings.atPickupBackwardTimeout
                .toLong()
            JobStatus.PASSENGER_ON_BOARD -> driverSettings.pobBackwardTimeout.toLong()
            else -> 0
        }

    private fun isBackwardStatusRelevant(
        nextStatus: JobStatus,
        history: List<BookingExecutionStatus>
    ): Boolean {
        // driverSettings is force-unwrapped, so this check relies on settings having been
        // collected.
        val timeout = getBackwardStatusTimeout(nextStatus, driverSettings!!)
        // With no matching history entry the backward move is treated as not relevant, so
        // isUnavailableBackwardStatus blocks it.
        val lastTimestamp = getFirstStatusChangeTime(nextStatus, history) ?: return false
        val now = TimeProvider.timeMillis
        // -1 allows the backward move at any time, and 0 never allows it. Otherwise it must fall
        // inside the window: timeout 60, entry at 10000 ms and now 65000 ms gives 70000 > 65000,
        // so it is allowed.
        return timeout == -1L || (timeout != 0L && lastTimestamp + timeout * 1000 > now)
    }

    private fun isUnavailableBackwardStatus(booking: Booking, status: JobStatus): Boolean {
        // Only backward moves are checked; forward moves pass without reading settings or history.
        return if (JobStatus.isBackwardStatus(booking.status, status)
            && !isBackwardStatusRelevant(status, booking.executionHistory)
        ) {
            _changingStatusState.postValue(
                State.BackwardStatusTimeout(
                    message = getString(
                        R.string.changeStatus_backwardStatusUnavailable, status.toString(false)
                    )
                )
            )
            true
        } else false
    }

    /**
     * Checks if meter price is required in job settings.
     */
    open fun isMeterPriceRequired(booking: Booking): Boolean =
    booking.isHardwareTaximeterRequired().also {
        Logger.d("Meter price required: $it")
    }

    open fun needPayByPosTerminal(booking: Booking): Boolean {
        // A POS payment is started only when the booking needs a terminal and the price is not
        // already marked as paid.
        return booking.needPosTerminal().isTrue() && booking.price?.posPaid.isFalse()
    }

    private fun isVoucherPhotoRequired(booking: Booking): Boolean {
        // Without account settings the answer is false, whatever the payment type.
        val isInvoicePayment = booking.price?.mainPaymentType?.isInvoicePayment().isTrue()
        booking.account?.settings?.let {
            val voucherRequired = it.voucherRequired
            val isVoucherUploaded = booking.voucherUploaded
            // A photo is needed only for an invoice payment with vouchers required by the account
            // and not yet uploaded.
            return isInvoicePayment && voucherRequired && !isVoucherUploaded
        }
        return false
    }

    private fun jobFinishedAheadOfLimit(booking: Booking): Boolean {
        val allowFinishAfterMins = driverSettings?.allowFinishAfterMins
        val driverOnWayDate = booking.executionHistory
            .firstOrNull { it.status == JobStatus.DRIVER_ON_WAY }
            ?.date

        // A null or zero limit, or a booking never set to DRIVER_ON_WAY, turns the limit off.
        if (allowFinishAfterMins == null || allowFinishAfterMins == 0 || driverOnWayDate == null) return false
        // Minutes are turned into seconds. For a 15 minute limit, finishing is allowed from 900
        // seconds after the first DRIVER_ON_WAY entry, and anything earlier returns true.
        val finishAllowDate = driverOnWayDate.plusSeconds(allowFinishAfterMins * 60)
        return TimeProvider.date.before(finishAllowDate)
    }

    /**
     * A no-op hook here; subclasses can override it.
     */
    open fun checkAtDropOffAvailable(nextStatus: IdEnum<String>) {}

    open fun onChangeStatusAction(nextStatus: IdEnum<String>) {
        // TAKEN is never sent to the repository from here; the UI gets CallControllerState
        // instead.
        if (nextStatus == JobStatus.TAKEN) {
            _changingStatusState.postValue(State.CallControllerState)
        } else
            changeStatus(nextStatus)
    }

    open fun startPosTerminalPayment(booking: Booking, driver: Driver): ScreenState {
        // A missing price, missing POS payment or unlisted terminal type falls through to the
        // unknown-terminal error.
        return when (booking.price?.posPayment?.terminalType) {
            PaymentTerminalType.COMMON -> {
                State.StartCommonTerminalPayment(
                    bookingId = booking.id,
                    bookingNumber = booking.number,
                    priceAmount = booking.price!!.posPrice(),
                    driver
                )
            }
            PaymentTerminalType.SQUARE -> {
                when {
                    // Square availability is checked before the app installation, so an
                    // unavailable Square gives the error message rather than SquareAppError.
                    !PaymentUtils.Square.squareIsAvailable() ->
                        ScreenState.Error(msg = getString(R.string.squarePayment_unavailablePaymentTypeError))
                    !PaymentUtils.Square.isPointOfSaleInstalled() ->
                        State.SquareAppError
                    else ->
                        State.StartSquareTerminalPayment(
                            bookingId = booking.id,
                            bookingNumber = booking.number,
                            price = booking.price!!.posPrice()
                        )
                }
            }
            PaymentTerminalType.SUMUP -> {
                if (PaymentUtils.SumUp.sumupIsAvailable())
                    State.StartSumupPaymentFlow(booking.id)
                else ScreenState.Error(msg =
                    getString(
                        R.string.sumup_unavailablePaymentTypeError
                    )
                )
            }
            else -> {
                Logger.e("Terminal type not specified")
                ScreenState.Error(msg =
                    getString(
                        R.string.payments_error_unknownTerminal
                    )
                )
            }
        }
    }

    fun showSquareAppNotInstalledDialog() {
        _changingStatusState.postValue(State.SquareAppError)
    }

    fun showPaymentErrorMessage(message: String) {
        _changingStatusState.postValue(ScreenState.Error(msg = message))
    }

    fun successPaymentBySquare(bookingId: UUID) {
        // Runs SquarePaymentSuccessAction in a coroutine on this view model; no state is posted
        // here directly.
        launch { SquarePaymentSuccessAction(bookingId, this@ChangeStatusViewModel).run() }
    }

    fun successPaymentBySumup(bookingId: UUID) {
        // Same pattern as the Square case, using SumupPaymentSuccessAction.
        launch { SumupPaymentSuccessAction(bookingId, this@ChangeStatusViewModel).run() }
    }

    /**
     * Subclasses ScreenState so these navigation requests share the same event stream as Loading,
     * Error and Success.
     */
    sealed class State : ScreenState() {
        class Signature(
            val bookingId: UUID,
            val stopId: UUID,
            val passenger: Passenger,
            val nextStatus: JobStatus
        ) : State()

        class Voucher(
            val bookingId: UUID,
            val stopId: UUID,
            val passenger: Passenger,
            val nextStatus: JobStatus
        ) : State()

        class AddDestinationUnknownParcelReceiver(
            val bookingId: UUID,
            val stopId: UUID,
            val nextStatus: JobStatus
        ) : State()

        /**
         * A singleton, since the state carries no data.
         */
        object CallControllerState : State()

        class TimeLimitToFinishJobExceededState(val callToControllerIsAvailable: Boolean) : State()
        class SearchStopScreen(val bookingId: UUID, val stopSize: Int, val mode: SearchAddressFragment.Mode) : State()
        class FinishJob(val bookingId: UUID) : State()
        class FinishJobConfirm(val bookingId: UUID) : State()
        class BackwardStatusTimeout(val message: String) : State()
        class MeterPriceRequired(val bookingId: UUID) : State()
        class SplitPaymentReminder(val bookingId: UUID) : State()
        object FinishAllowanceFailed : State()
        class StartCommonTerminalPayment(val bookingId: UUID, val bookingNumber: String, val priceAmount: BigDecimal, val driver: Driver) : State()
        class StartSquareTerminalPayment(val bookingId: UUID, val bookingNumber: String, val price: BigDecimal) : State()
        class StartSumupPaymentFlow(val bookingId: UUID) : State()
        object SquareAppError : State()
    }
}
