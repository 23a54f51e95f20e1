/*
 * Stores the driver and the current booking id on the view model, then wraps a StatusContext in a
 * success state.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.StatusContext

internal class StatusContextFactory(
    private val model: ChangeStatusViewModel
) {
    fun create(driver: Driver, booking: Booking?)
            : ScreenState.Success<StatusContext> {
        model.driver = driver
        // A null booking clears any booking id that was stored before.
        model.bookingId = booking?.id

        // Without a booking, the context is built from the driver; with one, it is built from the
        // booking and its delivery flag. Both use driver.settings.
        return if (booking == null) {
            ScreenState.Success(
                StatusContext(driver, driver.settings)
            )
        } else {
            ScreenState.Success(
                StatusContext(booking, driver.settings, booking.isDelivery())
            )
        }
    }
}
