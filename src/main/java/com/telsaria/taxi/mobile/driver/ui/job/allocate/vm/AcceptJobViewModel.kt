/*
 * Drives the accept-or-decline screen for one allocated booking. Init loads the booking from the
 * repository, stores its offer flag, acceptance settings and allocation date, posts it, and then
 * starts a countdown that runs the configured timeout action once the deadline passes. Driver
 * actions and timer actions share the acceptanceResultSending flag, so only one accept or decline
 * request is in flight at a time. Each request posts Loading and then its result to
 * acceptRequestState. Unread allocation app events for this booking are forwarded separately to
 * appEventState.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.toSeconds
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverMissedAllocation
import com.telsaria.taxi.mobile.driver.getApp
import com.telsaria.taxi.mobile.driver.repository.getAppEventRepository
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository

import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive

@ExperimentalCoroutinesApi
class AcceptJobViewModel(val bookingId: UUID) : BaseViewModel() {

    /**
     * LiveEvent hands each value to an observer once, so an app event is not replayed when the
     * screen re-subscribes.
     */
    private val _appEventState = LiveEvent<ScreenState>()

    private val _acceptanceTimeState = MutableLiveData<TimerState>()

    private val _bookingSettings = MutableLiveData<Booking.Settings>()
    private val _acceptRequestState: MutableLiveData<ScreenState> by lazy {
        MutableLiveData<ScreenState>()
    }

    /**
     * These three fields are filled from the loaded booking in init before startTimer reads them.
     * If the booking is never loaded they keep their defaults.
     */
    private var isOfferBooking: Boolean = false
    private var acceptance: Booking.Settings.Acceptance? = null
    private var allocationDate: Date? = null
    /**
     * Holds the running countdown coroutine. It is null when no timer was started or after
     * cancelTimer.
     */
    private var acceptanceTimer: Job? = null

    /**
     * Acts as a lock between driver and timer requests. Each sender takes it with
     * compareAndSet(false, true) and releases it when its request does not succeed, so a later
     * action can try again.
     */
    private val acceptanceResultSending = AtomicBoolean(false)

    init {
        launch {
            // When getJob returns null, nothing is posted and no timer starts.
            getBookingRepository().getJob(bookingId)?.let { booking ->
                isOfferBooking = booking.isOffer()
                acceptance = booking.settings.acceptance
                allocationDate = booking.allocationDate

                _bookingSettings.postValue(booking.settings)
                sendState(ScreenState.Success(booking))

                // This must run after acceptance and allocationDate are set, because startTimer
                // reads both.
                startTimer()
            }
        }

        observeAppEvents()
    }

    /**
     * Only timeout calls this, after it has taken the flag. It accepts the job, or the offer for
     * offer bookings.
     */
    private fun acceptJobByTimer() {
        Logger.v("acceptJobByTimer()")
        _acceptRequestState.postValue(ScreenState.Loading)
        launch {
            val jobAcceptedState = if (!isOfferBooking) {
                getBookingRepository().acceptJob(bookingId)
            } else {
                getBookingRepository().acceptOffer(bookingId)
            }
            if (jobAcceptedState is ScreenState.Success<*>) {
                _acceptRequestState.postValue(jobAcceptedState)
            } else {
                // If accepting fails, the booking is declined as IGNORED, and the decline result
                // is what gets posted.
                _acceptRequestState.postValue(
                    getBookingRepository().declineJob(
                        bookingId,
                        missedAllocationType =  DriverMissedAllocation.Type.IGNORED
                    )
                )
                acceptanceResultSending.set(false)
            }
        }
    }

    /**
     * This only acts when the timer is active, so repeated calls post TimerStopped just once.
     */
    internal fun cancelTimer() {
        if (acceptanceTimer?.isActive.isTrue()) {
            Logger.w("Job ($bookingId) accept timer cancel")
            acceptanceTimer?.cancel()
            acceptanceTimer = null
            _acceptanceTimeState.postValue(TimerState.TimerStopped)
        }
    }

    /**
     * Only timeout calls this, after it has taken the flag. Regular bookings are declined as
     * IGNORED, and offers go through declineOfferByTimer.
     */
    private fun declineJobByTimer() {
        Logger.v("declineJobByTimer()")
        _acceptRequestState.postValue(ScreenState.Loading)
        launch {
            val jobDeclinedState = if (!isOfferBooking) {
                getBookingRepository().declineJob(
                    bookingId,
                    missedAllocationType =  DriverMissedAllocation.Type.IGNORED
                )
            } else {
                getBookingRepository().declineOfferByTimer(bookingId)
            }

            // On failure the flag is released, but the timer has already been cancelled by
            // timeout.
            if (jobDeclinedState !is ScreenState.Success<*>) {
                acceptanceResultSending.set(false)
            }
            _acceptRequestState.postValue(jobDeclinedState)
        }
    }

    /**
     * A timeoutSeconds of 0 or a null acceptance means no countdown at all. Otherwise
     * allocationDate must be non-null here.
     */
    private fun startTimer() {
        Logger.v("Start accept booking timer, bookingId = $bookingId")
        acceptance?.takeIf { it.timeoutSeconds != 0 }?.let { acceptance ->
            val bookingAcceptanceDeadline = acceptance
                .calculateAcceptanceDeadline(allocationDate!!)
            // Ticks every 500 ms until the deadline passes or the timer is cancelled
            acceptanceTimer = launch {
                while (isActive) {
                    // Once the deadline has passed, each tick calls timeout. If a driver request
                    // holds the flag, timeout does nothing and the next tick 500 ms later tries
                    // again. So a failed driver request is followed by the timer action on the
                    // next tick.
                    if (TimeProvider.date.after(bookingAcceptanceDeadline)) {
                        timeout(acceptance)
                    } else {
                        // timeLeft is the milliseconds left before the deadline, converted by
                        // toSeconds(true) and truncated to Int.
                        _acceptanceTimeState.postValue(
                            TimerState.TimerInProgress(
                                acceptanceTimeout = acceptance.timeoutSeconds,
                                timeoutAction = acceptance.timeoutAction,
                                timeLeft = (bookingAcceptanceDeadline.time - TimeProvider.timeMillis)
                                    .toSeconds(true).toInt()
                            )
                        )
                    }
                    delay(500)
                }
            }
        }
    }

    /**
     * The compareAndSet guarantees the timer sends at most one request while the flag is held.
     * cancelTimer stops the loop at its next suspension point.
     */
    internal fun timeout(acceptance: Booking.Settings.Acceptance) {
        Logger.w("Accept timer timeout, bookingId = $bookingId, acceptanceResultSending = $acceptanceResultSending")
        if (acceptanceResultSending.compareAndSet(false, true)) {
            cancelTimer()
            when (acceptance.timeoutAction) {
                Booking.Settings.Acceptance.TimeoutAction.ACCEPT -> acceptJobByTimer()
                Booking.Settings.Acceptance.TimeoutAction.DECLINE -> declineJobByTimer()
                else -> {}
            }
        }
    }

    /**
     * The timer keeps running while the request is pending. It is cancelled only on success, so if
     * acceptance fails, the timeout can still fire later.
     */
    fun acceptJobByDriver() {
        Logger.v("acceptJobByDriver(), acceptanceResultSending = $acceptanceResultSending")
        if (acceptanceResultSending.compareAndSet(false, true)) {
            _acceptRequestState.postValue(ScreenState.Loading)
            launch {
                val jobAcceptedState = if (!isOfferBooking) {
                    getBookingRepository().acceptJob(bookingId)
                } else {
                    getBookingRepository().acceptOffer(bookingId)
                }

                if (jobAcceptedState is ScreenState.Success<*>) {
                    cancelTimer()
                } else {
                    acceptanceResultSending.set(false)
                }
                _acceptRequestState.postValue(jobAcceptedState)
            }
        }
    }

    /**
     * Only offer bookings are declined here. Regular bookings post State.DeclineJob with no
     * request and no flag change, and their decline request goes through
     * declineJobByDriverWithReason.
     */
    fun declineJobByDriver() {
        Logger.v("declineJobByDriver(), acceptanceResultSending = $acceptanceResultSending")
        if (isOfferBooking) {
            if (acceptanceResultSending.compareAndSet(false, true)) {
                _acceptRequestState.postValue(ScreenState.Loading)
                launch {
                    val jobDeclinedState = getBookingRepository().declineOfferByDriver(bookingId)

                    if (jobDeclinedState is ScreenState.Success<*>) {
                        cancelTimer()
                    } else {
                        acceptanceResultSending.set(false)
                    }
                    _acceptRequestState.postValue(jobDeclinedState)
                }
            }
        } else {
            _acceptRequestState.postValue(State.DeclineJob)
        }
    }

    /**
     * The bookingId parameter shadows the property, and the request uses the parameter. A null
     * reason is sent as an empty string.
     */
    fun declineJobByDriverWithReason(bookingId: UUID, declineReason: String?) {
        Logger.v("declineJobByDriverWithReason(), bookingId = $bookingId, reason = $declineReason, acceptanceResultSending = $acceptanceResultSending")
        if (acceptanceResultSending.compareAndSet(false, true)) {
            _acceptRequestState.postValue(ScreenState.Loading)
            launch {
                var jobDeclinedState = getBookingRepository().declineJob(bookingId, declineReason.orEmpty())

                if (jobDeclinedState is ScreenState.Success<*>) {
                    cancelTimer()
                } else {
                    acceptanceResultSending.set(false)
                    // A non-network error with no message is replaced by a localized failure text,
                    // and its code is kept.
                    if (jobDeclinedState is ScreenState.Error
                        && !jobDeclinedState.isNetworkError
                        && jobDeclinedState.msg.isNullOrEmpty()) {
                        jobDeclinedState = ScreenState.Error(jobDeclinedState.code, getApp().getString(R.string.selectDeclineReasonDialog_declineFailed))
                    }
                }
                _acceptRequestState.postValue(jobDeclinedState)
            }
        }
    }

    val bookingSettings: LiveData<Booking.Settings> get() = _bookingSettings

    val acceptanceTimeState: LiveData<TimerState> get() = _acceptanceTimeState
    val acceptRequestState: LiveData<ScreenState> get() = _acceptRequestState
    val appEventState: LiveData<ScreenState> get() = _appEventState

    /**
     * Marking the events as read should drop them from nonReadAppAllocatedEvents, so
     * observeAppEvents stops re-posting them.
     */
    fun eventHandled(messageIds: List<UUID>) {
        launch {
            getAppEventRepository().markAppEventsAsRead(messageIds)
        }
    }

    /**
     * Each emitted list is reduced to the ids of events for this bookingId. Lists with no matching
     * event are skipped, so observers never receive an empty AppEventState.
     */
    private fun observeAppEvents() {
        launch {
            getAppEventRepository().nonReadAppAllocatedEvents
                .map { list ->
                    list.filter { permEvent -> permEvent.bookingId == bookingId }.map { it.id }
                }
                .filter { it.isNotEmpty() }
                .collect { _appEventState.postValue(State.AppEventState(it)) }
        }
    }

    sealed class TimerState {
        /**
         * acceptanceTimeout and timeoutAction are copied from the settings on every tick. timeLeft
         * is the remaining whole seconds.
         */
        class TimerInProgress(val acceptanceTimeout: Int, val timeoutAction: Booking.Settings.Acceptance.TimeoutAction, val timeLeft: Int) : TimerState()
        object TimerStopped : TimerState()
    }

    /**
     * These states extend ScreenState so they can travel on the same LiveData as the repository
     * results.
     */
    sealed class State : ScreenState() {
        object DeclineJob : State()

        class AppEventState(val messageIds: List<UUID>) : State()
    }
}
