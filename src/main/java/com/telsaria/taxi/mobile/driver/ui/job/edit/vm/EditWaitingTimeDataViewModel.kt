/*
 * Loads a booking once at construction and works out the current waiting time of one stop. The
 * screen reads that value from waitingTime once the Success state arrives.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

class EditWaitingTimeDataViewModel(
    val bookingId: UUID,
    val stopId: UUID
) : BaseViewModel() {

    /**
     * Stays 0 when the booking or the stop is not found, and Success is still sent in those cases.
     */
    var waitingTime: Int = 0
    val maxWaitingTime: Int = 1439

    init {
        sendState(ScreenState.Loading)
        launch {
            val booking = bookingRepository.getJob(bookingId)
            booking?.let { b ->
                val stop = b.stops.firstOrNull { it.id == stopId }
                stop?.let {
                    waitingTime = b.calculateStopWaitingTime(it)
                }
            }
            sendState(ScreenState.Success(Unit))
        }
    }

}
