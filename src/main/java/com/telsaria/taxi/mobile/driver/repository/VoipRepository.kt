/*
 * Sends voice-call requests through the VOIP API, either to the controller or to a booking's
 * passenger, and turns each reply into a screen state. A passenger call is allowed only after a
 * remote timeout, measured from the booking's last call time. That time is written to the database
 * only when the result is success or empty.
 */
package com.telsaria.taxi.mobile.driver.repository

import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.pojo.voip.CallCustomerRequest
import java.util.UUID

open class VoipRepository : BaseRepository() {


    suspend fun callController(): ScreenState {
        val response = RestManager.execute(api.VOIP) { it.controllerVoiceRequest() }
        return parseResponse(response)
    }

    suspend fun callCustomer(bookingId: UUID, actorId: UUID?): ScreenState {
        // If the booking is unknown, this returns Empty without calling the server.
        val job = bookingRepository.getJob(bookingId) ?: return ScreenState.Empty
        val now = TimeProvider.timeMillis
        // Milliseconds left until the passenger may be called again; negative means the timeout has passed
        val delta = (job.lastCallPassengerVoiceRequestTime ?: 0L) +
                (PreferencesManager.Common.Remote.Settings.voiceRequestToPassengerTimeout * 1000L) - now
        // With the last call at 100000 ms, a 30 s timeout and now at 120000, delta is 10000, so
        // the call is refused and reports 10 seconds left. A null last time counts as 0.
        if (delta < 0) {
            val response = RestManager.execute(api.VOIP) {
                it.customerVoiceRequest(CallCustomerRequest(bookingId, actorId))
            }
            val result = parseResponse(response)
            // An error result leaves the stored time as it was, so a failed call does not start a
            // new timeout.
            if (result is ScreenState.Success<*> || result is ScreenState.Empty) {
                with(database.bookingDao()) {
                    job.lastCallPassengerVoiceRequestTime = TimeProvider.timeMillis
                    update(job)
                }
            }
            return result
        }
        return ScreenState.Error(0, app.getString(R.string.telephony_voiceRequest_passenger_error, delta / 1000))
    }

}

val voipRepository by lazy { VoipRepository() }
