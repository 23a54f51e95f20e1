/*
 * A view model that drives a single timer widget for the driver's job screen. It combines the
 * driver stream with the current-job stream, and each emission either starts one of several
 * ticking coroutines or stops the timer. The tickers cover the countdown to pickup, waiting time
 * at a stop, elapsed as-directed time, and time in the current driver status. Only one ticker runs
 * at a time, because every setup cancels timerJob before launching a new one and storing it there.
 * Tickers post TimerData to _timer, while the combined result (Success(Unit) or Empty) is handed
 * to sendState.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.hours
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.minutes
import com.telsaria.taxi.mobile.driver.core.utils.seconds
import com.telsaria.taxi.mobile.driver.core.utils.toMinutes
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine

open class TimersViewModel : BaseViewModel() {
    /**
     * Holds the only running ticker. Every setup method and stopTimer cancel it before replacing
     * it, so two loops never post to _timer at once.
     */
    var timerJob: Job? = null

    /**
     * Receives ScreenState.Success(TimerData) from the ticker coroutines through postValue, so the
     * loops can update it off the main thread.
     */
    val _timer = MutableLiveData<ScreenState>()
    val timer: LiveData<ScreenState>
        get() = _timer

    init {
        launch {
            // combine re-runs the lambda with the latest driver and booking whenever either stream
            // emits. A driver update while a job exists therefore rebuilds the booking timer,
            // restarting its coroutine. A non-null booking always wins, and only without one does
            // driver status decide.
            driverRepository
                .observeDriver()
                .combine(bookingRepository.observeCurrentJob()) { driver, booking ->
                    booking?.prepareTimerByBookingStatus() ?: prepareTimerByDriverStatus(driver)
                }
                .collect {
                    sendState(it)
                }
        }
    }

    /**
     * Chooses a ticker from the job status. Branches that start a ticker return Success(Unit), and
     * the others return Empty from stopTimer.
     */
    private fun Booking.prepareTimerByBookingStatus(): ScreenState {
        val currentStop = this.currentStop
        return when {
            // Prebookings always get the pickup countdown while on the way. ASAP jobs get it only
            // when isDisplayOnWayTimerForAsap() is true.
            status.isOnWay() && (asap.isFalse() || isDisplayOnWayTimerForAsap()) -> {
                setupOnWayTimer(this)
                return ScreenState.Success(Unit)
            }

            // && binds tighter than ||, so this reads as "at pickup, or (stop-and-wait and the
            // current stop is arrived)".
            status.isAtPickup() ||
                    status.isStopAndWait() && currentStop?.isArrived.isTrue() -> {
                setupWaitingTimeTimer(this, currentStop!!)
                return ScreenState.Success(Unit)
            }

            // When as-directed data is missing, setupAsDirectedTimer returns null, and the elvis
            // cancels any earlier ticker and yields Empty.
            status.isInProgress() -> setupAsDirectedTimer(this)
                ?: stopTimer()

            else -> stopTimer()
        }
    }

    private fun setupAsDirectedTimer(booking: Booking): ScreenState? {
        // Both a positive as-directed duration and a completion time for the first stop are
        // required. If either is missing, the method returns null before touching timerJob.
        val duration = booking.journey.asDirectedMinutes?.takeIf { it > 0 } ?: return null
        val pobTime = booking.firstStop.completedDate()?.time ?: return null
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                // Elapsed time since the first stop completed. For example, 75 minutes elapsed
                // gives toMinutes() 75, which is over 60, so the hours:minutes:seconds format is
                // used. With a duration of 30, the background turns to warning. Exactly 60 minutes
                // still uses the short format.
                val executionTime = TimeProvider.timeMillis - pobTime
                _timer.postValue(
                    ScreenState.Success(
                        TimerData(
                            iconResId = R.drawable.ic_eta,
                            text = if (executionTime.toMinutes() > 60) {
                                getString(
                                    R.string.common_full_time,
                                    executionTime.hours(),
                                    executionTime.minutes(),
                                    executionTime.seconds()
                                )
                            } else {
                                getString(
                                    R.string.common_time,
                                    executionTime.minutes(),
                                    executionTime.seconds()
                                )
                            },
                            bgResId = if (executionTime.toMinutes() > duration) {
                                R.drawable.shape__taximeter_widget_warning
                            } else {
                                R.drawable.shape__timer_widget_default
                            }
                        )
                    )
                )

                // Refreshes once per second until the job is cancelled by another setup or
                // stopTimer.
                delay(1000)
            }
        }
        return ScreenState.Success(Unit)
    }

    private fun setupOnWayTimer(booking: Booking) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                val secondsToPickup =
                    ((booking.date.time - TimeProvider.date.time) / 1000).toInt()
                // At or past the pickup time, the late message is posted once and the loop ends.
                // Nothing more is shown until the combined flow emits again.
                if (secondsToPickup <= 0) {
                    _timer.postValue(
                        ScreenState.Success(
                            TimerData(
                                iconResId = R.drawable.ic_eta,
                                text = getString(R.string.jobDetails_alertBox_timeToPickup_late),
                                textStyle = TimerData.TextStyle.TEXT,
                                bgResId = R.drawable.shape__taximeter_widget_negative
                            )
                        )
                    )
                    break
                }
                // Inside the pickup window a mm:ss countdown is shown. The window is re-read from
                // config on every iteration.
                if (secondsToPickup < app.config.jobConfig.pickupWindowMinutes * 60) {
                    // Minutes are truncated: 599 s gives 9 minutes and 59 seconds, and the
                    // thresholds compare against the 9.
                    val minutesToPickup = secondsToPickup / 60
                    _timer.postValue(
                        ScreenState.Success(
                            TimerData(
                                iconResId = R.drawable.ic_eta,
                                text = "${getString(
                                    R.string.common_time,
                                    minutesToPickup,
                                    secondsToPickup % 60
                                )}",
                                bgResId = if (booking.asap.isTrue()) {
                                    // The ASAP bands are wider. For example, 10 minutes left is a
                                    // warning for ASAP (above 9, at most 19) but the default
                                    // background for a prebooking (above 9).
                                    when {
                                        minutesToPickup <= PICKUP_COUNTDOWN_ASAP_ATTENTION_MINS ->
                                            R.drawable.shape__taximeter_widget_negative
                                        minutesToPickup <= PICKUP_COUNTDOWN_ASAP_WARNING_MINS ->
                                            R.drawable.shape__taximeter_widget_warning
                                        else -> R.drawable.shape__timer_widget_default
                                    }
                                } else {
                                    when {
                                        minutesToPickup <= PICKUP_COUNTDOWN_PREBOOK_ATTENTION_MINS ->
                                            R.drawable.shape__taximeter_widget_negative
                                        minutesToPickup <= PICKUP_COUNTDOWN_PREBOOK_WARNING_MINS ->
                                            R.drawable.shape__taximeter_widget_warning
                                        else -> R.drawable.shape__timer_widget_default
                                    }
                                }
                            )
                        )
                    )
                    delay(1000)
                } else {
                    _timer.postValue(
                        ScreenState.Success(
                            TimerData(
                                iconResId = R.drawable.ic_eta,
                                text = getString(R.string.jobDetails_alertBox_timeToPickup_early),
                                textStyle = TimerData.TextStyle.TEXT,
                                bgResId = R.drawable.shape__taximeter_widget_positive
                            )
                        )
                    )
                    // Sleep until the pickup window opens
                    val pickupDelay = (secondsToPickup - app.config.jobConfig.pickupWindowMinutes * 60) * 1000L
                    // Multiplying by 1000L makes the value a Long, so a far-off prebooking does
                    // not overflow Int milliseconds. With 1200 s to pickup and a 15-minute window,
                    // the delay is 300000 ms, and the next iteration lands in the countdown
                    // branch.
                    delay(pickupDelay)
                }
            }
        }
    }

    private fun setupWaitingTimeTimer(booking: Booking, currentStop: Stop) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                // A negative result is shown with a leading "-". The template evaluates left to
                // right, so waitingMillis is negated before the format branch reads it. For
                // example, -90000 becomes "-" followed by 1 minute 30 seconds. currentStop is the
                // value captured at launch and changes only when the flow re-emits.
                var waitingMillis: Long =
                    booking.calculateWaitingTimeMillis(currentStop, TimeProvider.date)
                _timer.postValue(
                    ScreenState.Success(
                        TimerData(
                            iconResId = R.drawable.ic_waiting_time,
                            text = "${
                            if (waitingMillis < 0){
                                waitingMillis *= -1
                                "-"
                            }else ""
                        }${
                            if (waitingMillis.toMinutes() > 60) {
                                getString(
                                    R.string.common_full_time,
                                    waitingMillis.hours(),
                                    waitingMillis.minutes(),
                                    waitingMillis.seconds()
                                )
                            } else {
                                getString(
                                    R.string.common_time, waitingMillis.minutes(),
                                    waitingMillis.seconds()
                                )
                            }
                        }"
                        )
                    )
                )
                delay(1000)
            }
        }
    }

    /**
     * Open so subclasses can change which driver statuses get a timer. By default only online and
     * on-break do, and any other status returns Empty.
     */
    open fun prepareTimerByDriverStatus(driver: Driver): ScreenState {
        return if (driver.status.isOnline() || driver.status.isOnBreak()) {
            setupDriverStatusTimer(driver)
            ScreenState.Success(Unit)
        } else {
            stopTimer()
        }
    }

    open fun setupDriverStatusTimer(driver: Driver) {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                // Worked example: 5400000 ms since the status date gives 1 hour and 30 minutes.
                // Here the common_time placeholders carry hours and minutes rather than minutes
                // and seconds.
                val executionTime = TimeProvider.date.time - driver.executionStatus.date.time
                _timer.postValue(
                    ScreenState.Success(
                        TimerData(
                            iconResId = R.drawable.ic_eta,
                            // Hours and minutes since the driver's status changed
                            text = getString(
                                R.string.common_time,
                                executionTime / 3600000L,
                                executionTime % 3600000L / 60000L
                            ),
                            bgResId = when {
                                // Online and on-break always match here, because
                                // prepareTimerByDriverStatus starts this ticker only for those
                                // statuses. The else branch is reached only through an override
                                // that calls it for other statuses.
                                driver.status.isOnline() -> R.drawable.shape__taximeter_widget_positive
                                driver.status.isOnBreak() -> R.drawable.shape__taximeter_widget_warning
                                else -> R.drawable.shape__timer_widget_default
                            }
                        )
                    )
                )

                // The display has minute resolution, so it refreshes every 60 s. The loop is not
                // aligned to minute boundaries, so the shown value can lag by up to a minute.
                delay(60000L)
            }
        }
    }

    /**
     * Cancels any ticker, but the last posted TimerData stays in _timer. The Empty it returns is
     * what the combine lambda hands to sendState.
     */
    fun stopTimer(): ScreenState {
        timerJob?.cancel()
        return ScreenState.Empty
    }

    /**
     * One frame of the widget. textStyle TEXT marks the fixed late and early messages, and the
     * default TIME marks clock-formatted strings.
     */
    data class TimerData(
        val iconResId: Int,
        val text: String,
        val textStyle: TextStyle = TextStyle.TIME,
        val bgResId: Int = R.drawable.shape__timer_widget_default
    ) {
        enum class TextStyle {
            TEXT, TIME
        }
    }

    companion object {
        /**
         * The thresholds are whole minutes and are compared inclusively (<=) against truncated
         * minutesToPickup.
         */
        private const val PICKUP_COUNTDOWN_ASAP_ATTENTION_MINS = 9
        private const val PICKUP_COUNTDOWN_ASAP_WARNING_MINS = 19

        private const val PICKUP_COUNTDOWN_PREBOOK_ATTENTION_MINS = 4
        private const val PICKUP_COUNTDOWN_PREBOOK_WARNING_MINS = 9
    }
}
