/*
 * Creates or updates a booking's passenger from the entered name and phone number, reporting
 * Loading and then Success. Its state is a LiveEvent, so each state reaches observers once instead
 * of being replayed to new ones.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

class EditPassengerActionViewModel : BaseViewModel() {

    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    fun savePassenger(
        bookingId: UUID,
        passenger: Passenger?,
        name: String,
        phoneNumber: String
    ) {
        sendState(ScreenState.Loading)
        launch {
            // A null passenger passes a null id.
            bookingRepository.createOrUpdatePassenger(
                bookingId,
                passenger?.id,
                name,
                phoneNumber
            )
            sendState(ScreenState.Success(Unit))
        }
    }
}
