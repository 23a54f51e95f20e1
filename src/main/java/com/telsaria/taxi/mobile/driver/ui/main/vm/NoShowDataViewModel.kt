/*
 * Shows a per-second countdown until a no-show can be reported for one booking. At construction it
 * loads the booking once, and if none is found no state is ever sent. Otherwise a loop reads
 * coaTimerDelay every second: while it is positive, a formatted minutes-and-seconds wait message
 * is sent, and once it reaches zero or below, NoShowAvailable is sent and the loop ends.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.seconds
import com.telsaria.taxi.mobile.driver.core.utils.toMinutes
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.UUID

class NoShowDataViewModel(val bookingId: UUID) : BaseViewModel() {

    init {
        launch {
            bookingRepository.getJob(bookingId)?.let {
                startTimer(it)
            }
        }
    }

    private fun startTimer(booking: Booking) {
        launch {
            while (isActive) {
                val remainingSeconds = booking.coaTimerDelay
                if (remainingSeconds > 0) {
                    sendState(
                        State.NoShowUnavailable(getString(
                            R.string.hamburgerMenuFragment_noShowRequest_noAvailableMsg,
                            getString(R.string.common_time,
                                remainingSeconds.toMinutes(),
                                remainingSeconds.seconds()
                            )
                        ))
                    )
                } else {
                    // Only this timer coroutine is cancelled. The state is still sent after it,
                    // because the following delay(1000) throws on the cancelled job and ends the
                    // loop.
                    cancel()
                    sendState(State.NoShowAvailable)
                }
                delay(1000)
            }
        }
    }

    /**
     * Only these two states are produced by the timer.
     */
    sealed class State : ScreenState() {
        object NoShowAvailable : State()
        class NoShowUnavailable(val msg: String) : State()
    }
}
