/*
 * Backs the hamburger menu with live driver data, job and chat counts, and two button-enabled
 * flags. A coroutine started in init combines the driver and current-job flows. On each emission
 * it caches the booking and posts whether the no-show button and the cancel/decline button should
 * be enabled. The booking-based getters read that cached booking, so they give null, zero or false
 * until the first combined emission arrives.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Address
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import com.telsaria.taxi.mobile.driver.repository.driverRepository

import java.util.UUID

import kotlinx.coroutines.flow.combine

open class HamburgerMenuViewModel : BaseViewModel() {

    /**
     * Written only by the collector in init and read by the getters and isOnWay below.
     */
    private var booking: Booking? = null

    val driver: LiveData<Driver> = driverRepository.observeDriver().asLiveData(viewModelScope.coroutineContext)

    var jobsCount: LiveData<Int> = bookingRepository.observeJobsCount()

    var chatCount: LiveData<Int> = chatRepository.chatCountFlow.asLiveData(viewModelScope.coroutineContext)

    val noShowButtonState: LiveData<Boolean>
            get() = _noShowButtonState

    private val _noShowButtonState: MutableLiveData<Boolean> = MutableLiveData(false)

    val coaButtonState: LiveData<Boolean>
        get() = _coaButtonState

    private val _coaButtonState: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        // Recompute button availability whenever the driver or the current job changes
        launch {
            // combine emits only after both flows have produced a value, then again whenever
            // either one changes.
            combine(driverRepository.observeDriver(), bookingRepository.observeCurrentJob(),
                    ::HamburgerViewModelContext)
                    .collect { hamburgerViewModelContext ->
                        booking = hamburgerViewModelContext.booking
                        _noShowButtonState.postValue(noShowAvailable(hamburgerViewModelContext.driver,
                            hamburgerViewModelContext.booking))
                        // The button is enabled when either declining on the way or cancelling at
                        // pickup is allowed for the cached booking.
                        _coaButtonState.postValue(declineOnWayAvailable(booking) ||
                                cancelOnArrivalAvailable(booking))
                    }
        }
    }

    val bookingId: UUID?
        get() = booking?.id

    /**
     * Falls back to 0 when there is no booking or it carries no delay.
     */
    val coaTimerDelay: Long
        get() = booking?.coaTimerDelay ?: 0

    val currentAddress: Address?
        get() = booking?.currentStop?.address

    fun isOnWay() = booking?.status?.isOnWay().isTrue()

    /**
     * Gives true only when decline is allowed, the job is on its way and decline after on-way is
     * also allowed; a null booking gives false.
     */
    open fun declineOnWayAvailable(booking: Booking?): Boolean {
            return if (booking?.settings?.decline?.allowed.isTrue()) {
                if (booking?.status?.isOnWay().isTrue()) {
                    if (booking?.settings?.decline?.allowedAfterOnWay.isTrue()) {
                        return true
                    }
                }
                return false
            } else {
                false
            }
    }

    /**
     * Needs both the driver's no-show permission and a booking that is at pickup; with no current
     * booking the result is false.
     */
    open fun noShowAvailable(driver: Driver, booking: Booking?): Boolean {
            return if (driver.noShowAvailable().isTrue()) {
                if (booking?.status?.isAtPickup().isTrue()) {
                    return true
                }
                return false
            } else {
                false
            }
    }

    /**
     * For example, a booking at pickup whose cancellation is not available gives false, as does
     * any booking not at pickup.
     */
    open fun cancelOnArrivalAvailable(booking: Booking?): Boolean {
            return if (booking?.status?.isAtPickup().isTrue()) {
                return booking?.cancellationAvailable().isTrue()
            } else {
                false
            }
    }

    /**
     * Pairs each driver emission with the latest current job, which may be null when there is
     * none.
     */
    data class HamburgerViewModelContext(val driver: Driver, val booking: Booking?)
}
