/*
 * Checks and saves a meter price for a booking. A zero or null price reports Empty without calling
 * the repository. Any other price reports Loading, then passes on the state returned by
 * saveMeterPriceAction, which subclasses can override to change how the price is stored.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isZeroOrNull
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.math.BigDecimal

open class MeterPriceActionViewModel : BaseViewModel() {
    override val _state: LiveEvent<ScreenState> by lazy {
        LiveEvent<ScreenState>()
    }

    fun saveMeterPrice(booking: Booking, meterPrice: BigDecimal?, isManuallyEntered: Boolean) {
        if (meterPrice.isZeroOrNull()) {
            sendState(ScreenState.Empty)
        } else {
            sendState(ScreenState.Loading)
            launch {
                val result = saveMeterPriceAction(
                    booking,
                    meterPrice,
                    isManuallyEntered
                )
                // Whatever ScreenState the save step returns becomes the next state.
                sendState(result)
            }
        }
    }

    /**
     * saveMeterPrice calls this only after its zero-or-null check, so the non-null assertion holds
     * on that path. A direct call with null would throw.
     */
    open suspend fun saveMeterPriceAction(booking: Booking, meterPrice: BigDecimal?, isManuallyEntered: Boolean): ScreenState {
        return bookingRepository.setMeterPrice(booking.id, meterPrice!!, isManuallyEntered)
    }
}
