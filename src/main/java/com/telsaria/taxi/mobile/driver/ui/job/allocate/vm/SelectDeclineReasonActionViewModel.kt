/*
 * View model that declines a booking with an optional reason, emitting Loading and then the
 * repository's ScreenState to the screen.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository

import java.util.UUID

class SelectDeclineReasonActionViewModel : BaseViewModel() {

    override val _state by lazy { LiveEvent<ScreenState>() }

    fun decline(bookingId: UUID, reason: String?) {
        launch {
            sendState(ScreenState.Loading)

            // A null reason is sent as an empty string.
            var result = bookingRepository.declineJob(bookingId, reason ?: "")
            // A non-network error with an empty message gets the generic decline-failed text and
            // keeps the repository's code; other results are emitted as returned.
            if (result is ScreenState.Error && !result.isNetworkError && result.msg.isNullOrEmpty()) {
                result = ScreenState.Error(result.code, app.getString(R.string.selectDeclineReasonDialog_declineFailed))
            }

            sendState(result)
        }
    }
}
