/*
 * Loads the reasons a driver can pick for a booking and reports screen states through sendState.
 * On creation it shows loading, fetches reasons of the given type, may append a custom decline
 * reason, and preselects the first one. For cancel reasons it looks up the job and starts a timer
 * that reports each second whether cancelling is still blocked. Other reason types report success
 * straight away.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.utils.seconds
import com.telsaria.taxi.mobile.driver.core.utils.toMinutes
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.reasonRepository
import java.util.UUID
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class SelectReasonDataViewModel(
    val bookingId: UUID,
    val reasonsType: Reason.Type
) : BaseViewModel()
{
    /**
     * Starts as the first loaded reason; UI code may reassign it.
     */
    var activeReason: Reason? = null

    var reasons: List<Reason>? = null

    sealed class State: ScreenState()
    {
        object CancelAvailable : State()
        class CancelUnavailable(val msg: String) : State()
    }

    init
    {
        launch {
            sendState(ScreenState.Loading)

            reasons = reasonRepository
                .loadReasons(reasonsType)
                .addCustomReasonIfEnableFor()

            // An empty list leaves activeReason null.
            activeReason = reasons?.firstOrNull()

            // Cancel screens get their state from the timer rather than a Success.
            if (reasonsType == Reason.Type.CANCEL)
            {
                bookingRepository
                    .getJob(bookingId)
                    ?.let(::startTimer)
            }
            else
            {
                sendState(ScreenState.Success(Unit))
            }
        }
    }

    /**
     * Appends only when the type is DECLINE and the driver's enableCustomReason setting is true;
     * otherwise the list is returned unchanged.
     */
    private suspend fun List<Reason>.addCustomReasonIfEnableFor(): List<Reason> = if (enableDeclineCustomReason())
        this + Reason.customReason(Reason.Type.DECLINE)
    else
        this

    private suspend fun enableDeclineCustomReason(): Boolean = (reasonsType == Reason.Type.DECLINE)
        && isTrue(driverRepository.getDriver().settings?.enableCustomReason)

    // Reports the remaining cancel delay every second until cancelling becomes available.
    private fun startTimer(booking: Booking)
    {
        launch {
            while (isActive)
            {
                // Re-read from the booking on every pass instead of counting down locally.
                val coaTimerDelay = booking.coaTimerDelay
                if (coaTimerDelay > 0)
                {
                    val minutes = coaTimerDelay.toMinutes()
                    val seconds = coaTimerDelay.seconds()
                    sendState(State.CancelUnavailable(
                        msg = getString(
                            R.string.hamburgerMenuFragment_coa_noAvailableMsg,
                            getString(R.string.common_time, minutes, seconds)
                        )
                    ))
                }
                else
                {
                    // Cancels this timer coroutine, so isActive turns false and the loop ends
                    // after this pass.
                    cancel()
                    sendState(State.CancelAvailable)
                }

                delay(1000)
            }
        }
    }

    /**
     * Gives -1 when reasons are not loaded yet or activeReason is null or not in the list.
     */
    fun indexOfActiveReason(): Int = (reasons ?: emptyList()).indexOf(activeReason)
}
