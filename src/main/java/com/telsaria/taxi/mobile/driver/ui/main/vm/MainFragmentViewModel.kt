/*
 * Turns the current job from bookingRepository into screen states for the main screen. The first
 * coroutine maps the job to an empty-driver, empty or in-work state, passes it to sendState and
 * mirrors it into mapStateFlow. The second coroutine pairs the job being worked with each location
 * fix and publishes route states on routeState. At construction the SquareUp settings are also
 * checked, and a one-shot event is posted on squareUpState when card payment cannot go ahead.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager.AppSettings
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.PaymentUtils.Square
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.main.MainFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

class MainFragmentViewModel : BaseViewModel() {

    /**
     * Holds ScreenState.Empty until the first job arrives, then each distinct state from the first
     * coroutine, emitted after sendState.
     */
    val mapStateFlow = MutableStateFlow<ScreenState>(ScreenState.Empty)

    private val _routeState = MutableLiveData<ScreenState>()
    /**
     * LiveEvent hands each posted value to observers once, so a Square notice is not replayed when
     * an observer re-subscribes.
     */
    private val _squareUpState = LiveEvent<ScreenState>()
    val squareUpState: LiveData<ScreenState> get() = _squareUpState
    val routeState: LiveData<ScreenState> get() = _routeState

    init {
        launch {
            // A null job maps to EmptyDriver, a new, seen or offered job to Empty, and any other
            // status to BookingInWork. distinctUntilChanged then drops repeats, so two status
            // updates that both map to BookingInWork send only one state.
            bookingRepository.observeCurrentJob()
                .map { booking -> if (booking == null) MainActivity.State.EmptyDriver else if (booking.status.isNewOrSeenOrOffered()) ScreenState.Empty else MainActivity.State.BookingInWork }
                .distinctUntilChanged()
                .collect {
                    sendState(it)
                    mapStateFlow.emit(it)
                }
        }
        launch {
            // combine emits only once both flows have a value, then again on every new job or
            // location, so the route is rebuilt on each fix. A null job clears the route with
            // Empty.
            combine(
                routeBookingFlow(),
                routeLocationFlow()
            ) { order: Booking?, location: Location -> order to location }
                .collect { (booking: Booking?, location: Location) ->
                    if (booking == null) _routeState.value = ScreenState.Empty
                    else _routeState.postValue(
                        MainFragment.State.RouteState(
                            booking.id,
                            booking.nextStops,
                            location.asLatLng()
                        )
                    )
                }
        }
        // Runs once per ViewModel, so a settings change made later is not rechecked.
        launchSquareAppInstallCheck()
    }

    private fun launchSquareAppInstallCheck() {
        val squareUpEnabled = AppSettings.SquareUp.squareUpEnabled
        val isSquareAvailable = Square.squareIsAvailable()
        val isSquareInstalled = Square.isPointOfSaleInstalled()
        // Nothing is posted when SquareUp is off. Availability is tested before installation, so
        // if both fail, only the error is posted.
        if (squareUpEnabled) {
            when {
                !isSquareAvailable -> {
                    _squareUpState.postValue(ScreenState.Error(
                        msg = getString(R.string.squarePayment_unavailablePaymentTypeError)
                    ))
                }
                !isSquareInstalled -> {
                    _squareUpState.postValue(SquareAppMissing)
                }
                else -> {
                    /*ALL GOOD. DO NOTHING*/
                }
            }
        }
    }

    private fun routeBookingFlow(): Flow<Booking?> {
        // Jobs with a new, seen or offered status are dropped, so the route keeps its last value
        // until the job leaves those states.
        return bookingRepository.observeCurrentJob()
            .filterNot { booking -> booking?.status?.isNewOrSeenOrOffered().isTrue() }
            .distinctUntilChanged { oldBooking, newBooking ->
                // only a change of status or stops counts as a new route
                oldBooking?.status == newBooking?.status &&
                        stopCaptions(oldBooking) == stopCaptions(newBooking) &&
                        stopLocations(oldBooking) == stopLocations(newBooking)
            }
    }

    private fun routeLocationFlow(): Flow<Location> = LocationLiveData.asFlow()

    /**
     * Both helpers return an empty list for a null job, so in these two checks a null job equals a
     * job with no stops, and the status comparison decides.
     */
    private fun stopCaptions(booking: Booking?) = booking?.stops?.map { it.address.getCaption() } ?: emptyList()
    private fun stopLocations(booking: Booking?) = booking?.stops?.map { it.address.toLatLng() } ?: emptyList()

    /**
     * Posted when Square is available but the Point of Sale app is not installed.
     */
    object SquareAppMissing: ScreenState()
}
