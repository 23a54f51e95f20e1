/*
 * Loads a booking by id once at construction and publishes a starting meter amount as the Success
 * payload. Subclasses set that amount by overriding getInitAmount, which returns zero here.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.math.BigDecimal
import java.util.UUID

open class MeterPriceDataViewModel(
    val bookingId: UUID
) : BaseViewModel() {

    /**
     * Stays null if the repository finds no booking. getInitAmount runs after this is assigned, so
     * overrides can read it.
     */
    var booking: Booking? = null
    var meterPrice: BigDecimal? = null
    var meterPriceInit: BigDecimal? = null
        get() = field
        private set

    init {
        launch {
            // Empty, not Loading, is sent while the booking loads.
            sendState(ScreenState.Empty)
            booking = bookingRepository.getJob(bookingId)
            meterPriceInit = getInitAmount()
            sendState(ScreenState.Success(meterPriceInit))
        }
    }

    open fun getInitAmount(): BigDecimal {
        return BigDecimal.ZERO
    }
}
