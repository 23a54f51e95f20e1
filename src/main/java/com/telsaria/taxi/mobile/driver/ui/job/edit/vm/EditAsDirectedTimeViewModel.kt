package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.toMinutes
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

class EditAsDirectedTimeViewModel(private val bookingId: UUID): BaseViewModel() {
    var asDirectedTime = 0
    /**
     * Fallback of 1439 minutes (23:59), replaced when the journey settings give a maximum.
     */
    var maxAsDirectedMinute = 23 * 60 + 59 //23:59 max value

    init {
        launch {
            bookingRepository.getJob(bookingId)?.let { booking ->
                booking.journey.settings?.maxAsDirectedMinutes?.let {
                    maxAsDirectedMinute = it
                }
                // Without a stored value, the time is derived from first stop completion to last
                // stop arrival, e.g. 90 minutes apart gives 90; if either date is missing, the default stays.
                asDirectedTime = booking.journey.actualAsDirectedMinutes ?: booking.lastStop.arrivedDate()?.let { arrived ->
                    booking.firstStop.completedDate()?.let { (arrived.time - it.time).toMinutes().toInt() }
                } ?: asDirectedTime
            }
            // Success is sent even when no job is found, leaving the defaults in place.
            sendState(ScreenState.Success(Unit))
        }
    }

    fun updateAsDirected() {
        launch {
            bookingRepository.updateAsDirectedHours(bookingId, asDirectedTime)
            sendState(State.AsDirectedTimeUpdated)
        }
    }

    sealed class State: ScreenState() {
        object AsDirectedTimeUpdated: State()
    }
}
