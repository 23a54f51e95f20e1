/*
 * Saves a new waiting time for one stop of a booking. It reports Loading at once, then reports
 * Success after the repository update returns.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

class EditWaitingTimeActionViewModel : BaseViewModel() {

    override val _state: LiveEvent<ScreenState> by lazy {
        LiveEvent<ScreenState>()
    }

    fun updateWaitingTime(bookingId: UUID, stopId: UUID, waitingTime: Int) {
        sendState(ScreenState.Loading)
        launch {
            bookingRepository.updateWaitingTime(bookingId, stopId, waitingTime)
            // Success is sent without reading anything from the update call.
            sendState(ScreenState.Success(Unit))
        }
    }
}
