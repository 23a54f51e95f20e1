/*
 * Removes a passenger from a booking, reporting Loading before the repository call and Success
 * after it returns; the booking id and passenger are given on each call rather than at
 * construction.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import java.util.UUID

class RemovePassengerActionViewModel : BaseViewModel() {

    /**
     * A LiveEvent hands each state to its observers once, so a state is not replayed when an
     * observer subscribes again.
     */
    override val _state: LiveEvent<ScreenState> by lazy {
        LiveEvent<ScreenState>()
    }

    fun removePassenger(bookingId: UUID, passenger: Passenger) {

        sendState(ScreenState.Loading)

        launch {
            getBookingRepository().removePassenger(bookingId, passenger)
            sendState(ScreenState.Success(Unit))
        }
    }
}
