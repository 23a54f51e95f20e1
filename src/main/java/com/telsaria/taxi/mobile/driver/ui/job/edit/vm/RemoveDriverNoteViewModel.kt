/*
 * Removes a booking's driver note: removeDriverNote reports Loading, runs the repository removal
 * inside launch, then reports Success.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import java.util.UUID

class RemoveDriverNoteViewModel(private val bookingId: UUID) : BaseViewModel() {

    fun removeDriverNote() {

        sendState(ScreenState.Loading)

        launch {
            getBookingRepository().removeDriverNote(bookingId)
            // Reached only after removeDriverNote returns, so Success never comes before the
            // removal finishes.
            sendState(ScreenState.Success(Unit))
        }
    }
}
