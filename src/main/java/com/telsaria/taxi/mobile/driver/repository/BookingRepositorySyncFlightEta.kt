/*
 * Turns a successful flight ETA sync into a screen state. A missing ETA becomes an error message.
 * Otherwise the booking's last update time is stamped for the current driver, and the result is
 * the signed gap between the synced ETA and the stored ETA.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.ArrivalInfo
import com.telsaria.taxi.mobile.driver.network.pojo.booking.SyncEtaResponse
import java.util.UUID

internal suspend fun BookingRepository.syncFlightEtaResult(
    success: ScreenState.Success<SyncEtaResponse>,
    arrivalInfo: ArrivalInfo,
    bookingId: UUID
): ScreenState {
    val eta = success.data.eta
    return if (eta == null) {
        ScreenState.Error(msg = app.getString(R.string.flightWidget_error_message))
    } else {
        database.runInTransaction {
            val driverId = driverRepository.getDriver().id
            updateLastUpdateTime(driverId, bookingId)
        }
        // Delay between the synced ETA and the stored one, in whole minutes
        val delayMinutes = ((eta.time - arrivalInfo.eta.time) / 60000L).toInt()
        // The success state carries the Int minutes, not the response. Long division truncates
        // toward zero, so a gap of 150000 gives 2 and a gap of -90000 gives -1.
        ScreenState.Success(delayMinutes)
    }
}
