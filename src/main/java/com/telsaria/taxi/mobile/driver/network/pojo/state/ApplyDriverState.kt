/*
 * Applies a successful driver-state response for the given driver in a fixed order: driver status,
 * then settings and chat cleanup, then bookings, and returns the same success state.
 */
package com.telsaria.taxi.mobile.driver.network.pojo.state

import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.repository.StateRepository
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.network.pojo.state.DriverStateResponse
import java.util.Date

internal suspend fun StateRepository.applyDriverState(driver: Driver, success: ScreenState.Success<DriverStateResponse>): ScreenState {
    processDriverStatus(success.data)
    success.data.settings?.let {
        processSettings(it)
        // A lifetime of 2 days gives a cutoff of now minus 172,800,000 ms, and that driver's
        // messages older than the cutoff are deleted.
        if (it.chatMessagesLifetimeDays != null) {
            // Remove chat messages older than the configured lifetime in days
            database.chatMessagesDao().deleteChatMessages(Date(TimeProvider.date.time - (it.chatMessagesLifetimeDays.toInt() * 24 * 3600 * 1000L)), driver.id)
        }
    }
    processBookings(success.data.jobs, driver.id)
    return success
}
