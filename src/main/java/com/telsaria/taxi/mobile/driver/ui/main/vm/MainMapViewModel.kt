/*
 * Feeds the main map screen: it exposes the driver's status and the passenger location as flows,
 * and turns the current job from the booking repository into a screen state. The init block
 * collects that job stream in a coroutine started by launch and passes each resulting state to
 * sendState. Each job maps to one of three State objects or to ScreenState.Empty.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.PassengerLocation
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.stateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

open class MainMapViewModel : BaseViewModel() {

    sealed class State : ScreenState() {
        object EmptyDriver : State()
        object BookingInWork : State()
        object JobAcceptFullDetails : State()
    }

    /**
     * SharingStarted.Eagerly starts collecting when the view model is built, so the value stays
     * null only until the driver repository emits its first driver.
     */
    val driverStatus: StateFlow<DriverStatus?> = driverRepository.observeDriver()
        .map { it.status }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val passengerLocationFlow: Flow<PassengerLocation?> = stateRepository.observePassengerLocation()

    init {
        launch {
            // distinctUntilChanged drops a state equal to the last one, so job updates that keep
            // the same state are not sent again.
            bookingRepository.observeCurrentJob()
                .map { booking ->
                    when {
                        booking == null -> State.EmptyDriver
                        // A new, seen or offered job shows the full-details screen only when its
                        // acceptance type asks for full job details. Otherwise the screen gets
                        // ScreenState.Empty.
                        booking.status.isNewOrSeenOrOffered() -> {
                            if (booking.settings.acceptance.type.isFullJobDetails()) {
                                State.JobAcceptFullDetails
                            } else {
                                ScreenState.Empty
                            }
                        }
                        else -> State.BookingInWork
                    }
                }
                .distinctUntilChanged()
                .collectLatest(::sendState)
        }
    }


}
