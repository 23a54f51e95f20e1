/*
 * Derives the alert banners for the driver's current job from each non-null booking emitted by the
 * repository's current-job flow. Each check posts its own LiveData and returns a non-null state
 * when its alert applies; the combined result is sent through sendState. Two checks keep coroutine
 * timers running between emissions: a per-minute as-directed clock and a pickup-window poll every
 * few seconds. These timers restart only when the booking id or their tracked value changes, so
 * currentBookingId must still hold the previous booking's id while the checks run.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.toMinutes
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AlertsViewModel : BaseViewModel() {

    companion object {
        /**
         * Seconds between pickup-window polls; multiplied by 1000 for delay.
         */
        private const val TO_PICKUP_JOB_DELAY = 5
    }

    /**
     * Holds the id from the previous emission until all checks finish; both timer setups compare
     * against it to decide whether to restart.
     */
    var currentBookingId: UUID? = null
    /**
     * Booking date the running pickup timer was started with; a different date on the next
     * emission restarts it.
     */
    private var bookingDate: Date? = null

    // states below

    private val _pickupEarly = MutableLiveData<Boolean>()
    val pickupEarly: LiveData<Boolean>
        get() = _pickupEarly

    private val _pickupLate = MutableLiveData<Boolean>()
    val pickupLate: LiveData<Boolean>
        get() = _pickupLate

    private val _destinationUnknown = MutableLiveData<Boolean>()
    val destinationUnknown: LiveData<Boolean>
        get() = _destinationUnknown

    private val _waitAndReturn = MutableLiveData<Boolean>()
    val waitAndReturn: LiveData<Boolean>
        get() = _waitAndReturn

    /**
     * actualJourneyTime stays null until the first stop is completed; editAsDirectedTimeAvailable
     * is only filled at drop-off.
     */
    data class AsDirectedTime(
            val bookingAsDirectedMinutesLimit: Int,
            val actualJourneyTime: Int? = null,
            val editAsDirectedTimeAvailable: Boolean = false,
    )

    internal val _asDirected = MutableLiveData<ScreenState>()
    val asDirected: LiveData<ScreenState>
        get() = _asDirected

    /**
     * Only posted to paymentState; checkPaymentAlert itself returns plain Success(Unit) or null.
     */
    sealed class PaymentState : ScreenState() {
        object NoPaymentRequired : PaymentState()
        object WaitForPayment : PaymentState()
        object PaymentProvided : PaymentState()
    }

    private val _paymentState = MutableLiveData<ScreenState>()
    val paymentState: LiveData<ScreenState>
        get() = _paymentState

    /**
     * Posted when the allocated vehicle does not match the driver's current vehicle.
     */
    object VehicleAreDifferent : ScreenState()
    private val _differentVehicleState = MutableLiveData<ScreenState>()
    val differentVehicleState: LiveData<ScreenState>
        get() = _differentVehicleState


    init {
        launch {
            bookingRepository
                    .observeCurrentJob()
                    .filterNotNull()
                    .collect { booking: Booking ->
                        // every check runs; the last non-null result wins
                        val jobDateState = setupJobDateTimer(booking)
                        val destinationUnknownState = checkDestinationUnknownAlert(booking)
                        val asDirectedState = setupAsDirectedTimer(booking)
                        val waitAndReturnState = checkWaitAndReturnAlert(booking)
                        val paymentAlertState = checkPaymentAlert(booking)
                        val differentVehicleAlertState = checkDifferentVehicleAlert(booking)
                        // Every check returns either Success(Unit) or null, so the outcome is
                        // Success(Unit) if any alert applies and Empty otherwise. For example, a
                        // booking whose only flag is an unknown destination yields Success(Unit).
                        val state = differentVehicleAlertState
                                ?: paymentAlertState
                                ?: waitAndReturnState
                                ?: asDirectedState
                                ?: destinationUnknownState
                                ?: jobDateState
                                ?: ScreenState.Empty

                        // Must come after the checks, or the timer setups would never see a
                        // booking change.
                        currentBookingId = booking.id
                        sendState(state)
                    }
        }
    }

    /**
     * Running as-directed ticker and the limit it was started with; together with currentBookingId
     * they decide whether the ticker restarts.
     */
    private var asDirectedJob: Job? = null
    private var asDirectedMinutesLimit: Int? = null

    /**
     * Four cases apply. With no positive limit, the ticker is cleared and Empty is posted. Before
     * the first stop is completed, only the limit is shown. At drop-off, the final elapsed time is
     * frozen. Otherwise a ticker runs.
     */
    internal fun setupAsDirectedTimer(booking: Booking): ScreenState? {
        val bookingAsDirectedMinutesLimit = booking.journey.asDirectedMinutes

        if (bookingAsDirectedMinutesLimit == null || bookingAsDirectedMinutesLimit <= 0) {
            asDirectedJob?.cancel()
            asDirectedJob = null
            _asDirected.postValue(ScreenState.Empty)
            return null
        }

        val firstLocationArrivedTime: Long? = booking.firstStop.completedDate()?.time


        if (firstLocationArrivedTime == null) {
            asDirectedJob?.cancel()
            asDirectedJob = null

            _asDirected.postValue(ScreenState.Success(
                    AsDirectedTime(bookingAsDirectedMinutesLimit))
            )
            // Returns Success while a limit exists, even though timing has not started, so
            // as-directed still counts as an active alert.
            return ScreenState.Success(Unit)
        }

        if (booking.status.isAtDropOff()) {
            asDirectedJob?.cancel()
            asDirectedJob = null


            val actualDirectedMinutes = booking.journey.actualAsDirectedMinutes
                    ?: booking.lastStop.arrivedDate()?.let { (it.time - firstLocationArrivedTime).toMinutes().toInt() }
            _asDirected.postValue(ScreenState.Success(AsDirectedTime(bookingAsDirectedMinutesLimit,
                    actualDirectedMinutes,
                    booking.isAsDirectedTimeAvailable())))
        } else {
            // Without this reset, a new booking or an edited limit would keep the old ticker.
            // Repeated emissions of the same booking reuse the existing ticker instead of
            // launching duplicates.
            if (booking.id != currentBookingId
                    || bookingAsDirectedMinutesLimit != asDirectedMinutesLimit) {
                asDirectedJob?.cancel()
                asDirectedJob = null
            }

            if (asDirectedJob == null) {
                asDirectedMinutesLimit = bookingAsDirectedMinutesLimit

                // The loop captures booking and firstLocationArrivedTime from the emission that
                // started it; later emissions with the same id and limit do not refresh them.
                asDirectedJob = viewModelScope.launch {
                    while (isActive) {
                        // Integer division floors, e.g. 750000 ms since completion gives 12
                        // minutes.
                        val passedAsDirectedTime = (
                                (TimeProvider.timeMillis - firstLocationArrivedTime) / 60000L
                                ).toInt()

                        _asDirected.postValue(ScreenState.Success(
                                AsDirectedTime(bookingAsDirectedMinutesLimit, passedAsDirectedTime)))

                        // Example: with a limit of 30, an elapsed time of 25 gives delta 5 and the
                        // five-minute notice, and 30 gives 0 and completion. After an overrun,
                        // delta goes negative and nothing is sent.
                        val delta = bookingAsDirectedMinutesLimit - passedAsDirectedTime
                        when (delta) {
                            0 -> bookingRepository.notifyAsDirectedCompleted(booking)
                            5 -> bookingRepository.notifyAsDirectedCompleteIn5Min(booking)
                        }

                        delay(60000L) // tick each minute
                    }
                }
            }
        }
        return ScreenState.Success(Unit)
    }

    private var toPickupDateJob: Job? = null

    /**
     * Polls only while the booking is on its way and returns Success then. Any other status stops
     * the poll, clears both flags and returns null.
     */
    internal fun setupJobDateTimer(booking: Booking): ScreenState? {
        if (booking.status.isOnWay()) {

            if (booking.id != currentBookingId || booking.date != bookingDate) {
                toPickupDateJob?.cancel()
                toPickupDateJob = null
            }

            if (toPickupDateJob == null) {
                bookingDate = booking.date

                toPickupDateJob = viewModelScope.launch {
                    while (isActive) {
                        // Uses the booking captured at launch; a date change is handled by the
                        // restart check above.
                        _pickupEarly.postValue(isPickupDateEarly(booking))
                        _pickupLate.postValue(isPickupDateLate(booking))
                        delay((TO_PICKUP_JOB_DELAY * 1000L))
                    }
                }
            }
            return ScreenState.Success(Unit)
        } else {
            toPickupDateJob?.cancel()
            toPickupDateJob = null
            _pickupEarly.postValue(false)
            _pickupLate.postValue(false)
        }
        return null
    }

    private fun isPickupDateEarly(booking: Booking): Boolean {

        // Example: with a 15-minute window and a 10:00 booking, the pickup counts as early until
        // 9:45.
        val shouldWaitTime = booking.date.time -
                (app.config.jobConfig.pickupWindowMinutes * 60_000L) // - below window minutes

        return (TimeProvider.timeMillis < shouldWaitTime)
    }

    private fun isPickupDateLate(booking: Booking): Boolean {
        // Strictly after the booking time; between the window start and the booking time, both
        // early and late are false.
        return TimeProvider.date.after(booking.date)
    }

    /**
     * Payment only matters at drop-off; any cash or unpaid POS payment means the driver must wait
     * for payment.
     */
    internal fun checkPaymentAlert(booking: Booking): ScreenState? {
        return if (!booking.status.isAtDropOff()) {
            _paymentState.postValue(PaymentState.NoPaymentRequired)
            null
        } else if (booking.price?.isAnyPaymentCash == true
                || booking.price?.isAnyPaymentUnpaidPOS == true) {
            _paymentState.postValue(PaymentState.WaitForPayment)
            ScreenState.Success(Unit)
        } else {
            _paymentState.postValue(PaymentState.PaymentProvided)
            ScreenState.Success(Unit)
        }
    }

    /**
     * Suspends on the driver lookup, so the collector waits here on each emission. A mismatch is
     * raised only when the status is not at pickup or next, the driver has a vehicle, the booking
     * vehicle has a model and reg number, and the remote validation setting is on. Every other
     * case posts Empty.
     */
    internal suspend fun checkDifferentVehicleAlert(booking: Booking): ScreenState? {
        val driver = driverRepository.getDriver()
        val currentVehicle = driver.vehicle
        val bookingVehicle = booking.vehicle
        return if (!booking.status.isAtPickupOrNext()) {
            if (currentVehicle != null && bookingVehicle?.model != null && bookingVehicle.regNumber != null) {
                if (PreferencesManager.Common.Remote.Settings.validateVehicleOnAllocation
                        && !currentVehicle.equalByModelAndRegNumber(bookingVehicle)) {
                    _differentVehicleState.postValue(VehicleAreDifferent)
                    ScreenState.Success(Unit)
                } else {
                    _differentVehicleState.postValue(ScreenState.Empty)
                    null
                }
            } else {
                _differentVehicleState.postValue(ScreenState.Empty)
                null
            }
        } else {
            _differentVehicleState.postValue(ScreenState.Empty)
            null
        }
    }

    /**
     * Mirrors the flag into waitAndReturn and returns Success only when set.
     */
    internal fun checkWaitAndReturnAlert(booking: Booking): ScreenState? {
        return if (booking.isWaitAndReturn()) {
            _waitAndReturn.postValue(true)
            ScreenState.Success(Unit)
        } else {
            _waitAndReturn.postValue(false)
            null
        }
    }

    /**
     * Same pattern for the unknown-destination flag.
     */
    internal fun checkDestinationUnknownAlert(booking: Booking): ScreenState? {
        return if (booking.isDestinationUnknown()) {
            _destinationUnknown.postValue(true)
            ScreenState.Success(Unit)
        } else {
            _destinationUnknown.postValue(false)
            null
        }
    }

}
