/*
 * Checks a phone number and, if it passes, adds a parcel receiver to a booking stop. The outcome
 * is reported through a state stream whose events are delivered once.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import java.util.UUID

class AddReceiverActionViewModel : BaseViewModel() {

    /**
     * A LiveEvent hands each state to observers once, so Loading or an error is not replayed when
     * an observer re-subscribes.
     */
    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    fun addParcelReceiver(
        bookingId: UUID,
        stopId: UUID,
        name: String,
        phone: String
    ) {
        sendState(ScreenState.Loading)
        launch {
            // Only an Error result stops the add; any other validation state lets it go ahead.
            val error = getBookingRepository().validatePhone(phone) as? ScreenState.Error
            if (error != null) {
                // Non-network failures become InvalidPhone, while network errors pass through
                // unchanged.
                val newState = if (!error.isNetworkError)
                    State.InvalidPhone
                else
                    error
                sendState(newState)
                return@launch
            }

            sendState(getBookingRepository().addParcelReceiver(bookingId, stopId, name, phone))
        }
    }

    sealed class State : ScreenState() {
        object InvalidPhone : State()
    }
}
