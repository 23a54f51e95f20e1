/*
 * Finishes a booking: finishBooking first emits Loading, then, in a coroutine started by launch,
 * emits whatever ScreenState the repository returns for that booking and driver status.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import java.util.UUID

open class FinishJobViewModel : BaseViewModel() {

    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    open fun finishBooking(bookingId: UUID, driverStatus: DriverStatus? = null) {
        sendState(ScreenState.Loading)
        launch {
            sendState(getBookingRepository().finishBooking(bookingId, driverStatus))
        }
    }

}
