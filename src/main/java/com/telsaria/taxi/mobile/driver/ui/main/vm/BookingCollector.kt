package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.Booking

import kotlinx.coroutines.flow.FlowCollector

internal class BookingCollector(
    private val viewModel: StatusBarViewModel
) : FlowCollector<Booking> {
    /**
     * Called only for non-null bookings whose status or id changed, so each call replaces the bar
     * with the booking number and status.
     */
    override suspend fun emit(booking: Booking) {
        Logger.d("Booking updated: ${booking.id}")
        viewModel.sendState(
            ScreenState.Success(
                StatusBarViewModel.Companion.StatusBarData(
                    booking.number,
                    booking.status,
                    booking.isDelivery()
                )
            )
        )
    }
}
