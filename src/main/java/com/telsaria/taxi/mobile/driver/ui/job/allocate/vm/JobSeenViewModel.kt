/*
 * Runs the "job seen" countdown for one booking. On creation it loads the booking's seen settings
 * and allocation date, then polls every 500 ms, posting the seconds left until the deadline. Once
 * the deadline passes, it declines the job as not seen. The driver can instead confirm, which
 * posts Loading and then the repository's result. An atomic flag lets only one confirm or decline
 * be sent at a time. Separately, unread allocated app events for this booking are sent to the
 * screen as lists of ids.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.toSeconds
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.instruction.client.DriverMissedAllocation
import com.telsaria.taxi.mobile.driver.repository.appEventRepository
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

@ExperimentalCoroutinesApi
class JobSeenViewModel(internal val bookingId: UUID): BaseViewModel() {

    sealed class State: ScreenState() {
        class AppEventState(val messageIds: List<UUID>) : State()
    }

    // Booking fields needed for processing
    private var seen: Booking.Settings.Seen? = null
    /**
     * startTimer force-unwraps this whenever seen is set, so both must be loaded before the timer
     * starts.
     */
    private var allocationDate: Date? = null

    private val _seenRequestState by lazy { MutableLiveData<ScreenState>() }
    val seenRequestState: LiveData<ScreenState> get() = _seenRequestState

    sealed class TimerState {
        object TimerStopped: TimerState()
        class TimerInProgress(val initialTimeOut: Int, val timeLeft: Int): TimerState()
    }

    private var timer: Job? = null
    private val _jobSeenTimerState = MutableLiveData<TimerState>()
    val jobSeenTimerState: LiveData<TimerState> get() = _jobSeenTimerState

    /**
     * The first caller to switch this from false to true sends its result; any later confirm or
     * ignore is dropped. Only a failed confirm switches it back.
     */
    private val jobSeenResultSending = AtomicBoolean(false)


    /**
     * If the booking is not found, no timer starts and jobSeenTimerState never gets a value.
     */
    init {
        launch {
            bookingRepository.getJob(bookingId)?.also {
                seen = it.settings.seen
                allocationDate = it.allocationDate
                startTimer()
            }
        }
        observeAppEvents()
    }

    /**
     * Acts only on a running timer, so repeated calls post TimerStopped once per timer.
     */
    private fun cancelTimer() {
        if (timer?.isActive.isTrue) {
            Logger.w("Job ($bookingId) seen timer cancel")
            timer?.cancel()
            timer = null
            _jobSeenTimerState.postValue(TimerState.TimerStopped)
        }
    }

    internal fun jobSeenIgnored() {
        Logger.v("jobSeenIgnored(), jobSeenResultSending = $jobSeenResultSending")
        if (jobSeenResultSending.compareAndSet(false, true)) {
            // When called from the timer loop, this cancels the loop's own coroutine. The decline
            // runs in its own launch, so it is not cut short.
            cancelTimer()
            launch {
                bookingRepository.declineJob(bookingId, type = DriverMissedAllocation.Type.NOT_SEEN)
            }
        }
    }

    private fun startTimer() {
        Logger.v("Start seen booking timer, bookingId = $bookingId")

        seen?.also { s ->
            val deadline = s.calculateSeenDeadline(allocationDate!!)
            timer = launch {
                while (isActive) {
                    if (TimeProvider.date.after(deadline)) {
                        // While a confirm is in flight, the flag blocks this, so the loop tries
                        // again each tick. If that confirm fails, the flag is reset and the next
                        // tick declines.
                        jobSeenIgnored()
                    } else {
                        _jobSeenTimerState.postValue(
                            TimerState.TimerInProgress(
                                s.timeoutSeconds,
                                (deadline.time - TimeProvider.timeMillis).toSeconds(true).toInt())
                        )
                    }
                    // The 500 ms interval means the remaining time is posted about twice a second.
                    delay(500)
                }
            }
        }
    }

    fun confirmJobSeen() {
        Logger.v("confirmJobSeen(), jobSeenResultSending = $jobSeenResultSending")
        if (jobSeenResultSending.compareAndSet(false, true)) {
            _seenRequestState.postValue(ScreenState.Loading)

            launch {
                bookingRepository.jobSeen(bookingId).run {
                    // Only success stops the countdown. On failure the flag is released so the
                    // driver can retry, or the timer can still decline at the deadline.
                    if (this is ScreenState.Success<*>) {
                        cancelTimer()
                    } else {
                        jobSeenResultSending.set(false)
                    }

                    // Posted for success and failure alike, so the screen always leaves Loading.
                    _seenRequestState.postValue(this)
                }
            }
        }
    }

    fun eventHandled(messageIds: List<UUID>) {
        // Runs in its own coroutine, so this returns before the events are marked read.
        launch {
            appEventRepository.markAppEventsAsRead(messageIds)
        }
    }

    private fun observeAppEvents() {
        launch {
            // Keeps only the ids of events for this booking, and drops empty lists so no state is
            // sent when none match.
            appEventRepository.nonReadAppAllocatedEvents
                .map { list -> list.filter { it.bookingId == bookingId }.map { it.id } }
                .filter { it.isNotEmpty() }
                .collect { messageIds ->
                    sendState(State.AppEventState(messageIds))
                }
        }
    }
}
