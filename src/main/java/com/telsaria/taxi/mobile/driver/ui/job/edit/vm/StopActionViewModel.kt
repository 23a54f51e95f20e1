/*
 * Reorders or removes a booking's stop through bookingRepository and reports progress on one
 * ScreenState stream. Each action emits Loading at once, then inside launch waits for the
 * repository call and emits Success(Unit).
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

class StopActionViewModel : BaseViewModel() {

    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent() }

    fun moveDownStop(bookingId: UUID, stop: Stop) {
        sendState(ScreenState.Loading)
        launch {
            // The boolean sets the direction: false here, true in moveUpStop. If the call throws,
            // this block sends no Success.
            bookingRepository.moveStop(bookingId, stop, false)
            sendState(ScreenState.Success(Unit))
        }
    }

    fun moveUpStop(bookingId: UUID, stop: Stop) {
        sendState(ScreenState.Loading)
        launch {
            bookingRepository.moveStop(bookingId, stop, true)
            sendState(ScreenState.Success(Unit))
        }
    }

    fun removeStop(bookingId: UUID, stop: Stop) {
        sendState(ScreenState.Loading)
        launch {
            bookingRepository.removeStop(bookingId, stop)
            sendState(ScreenState.Success(Unit))
        }
    }
}
