/*
 * Asks the repository to add an unknown destination stop to the booking, falling back to a
 * search-stop screen when it returns Empty, then publishes the resulting state to the view model's
 * status-change state.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment

internal class AddUnknownStopAction(
    private val booking: Booking,
    private val model: ChangeStatusViewModel
) {
    suspend fun run() {
        // The repository's state is published unchanged unless it is Empty.
        var state = bookingRepository.addDestinationUnknownStopAuto(booking.id)

        // No stop was added automatically: let the driver search for one
        if (state is ScreenState.Empty) {
            // booking.stops.size is the stop count of the booking given to this action, for
            // example 3 for a booking with three stops.
            state = ChangeStatusViewModel.State.SearchStopScreen(
                booking.id,
                booking.stops.size,
                SearchAddressFragment.Mode.ADD_DESTINATION_UNKNOWN_STOP
            )
        }

        model._changingStatusState.postValue(state)
    }
}
