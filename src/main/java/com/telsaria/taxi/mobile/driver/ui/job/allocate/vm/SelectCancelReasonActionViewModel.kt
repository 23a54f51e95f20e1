/*
 * View model that cancels a booking on arrival and reports progress to the screen as ScreenState
 * events: Loading first, then the repository's result.
 */
package com.telsaria.taxi.mobile.driver.ui.job.allocate.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Reason
import com.telsaria.taxi.mobile.driver.repository.bookingRepository

import java.util.UUID

class SelectCancelReasonActionViewModel : BaseViewModel() {

    /**
     * LiveEvent hands each state to its observers once, so an error is not re-delivered to a new
     * observer.
     */
    override val _state by lazy { LiveEvent<ScreenState>() }

    fun cancel(bookingId: UUID, activeReason: Reason?) {
        launch {
            sendState(ScreenState.Loading)

            var result = bookingRepository.cancelOnArrivalJob(
                bookingId,
                activeReason?.text ?: ""
            )
            // Only a non-network error with no message is replaced by the generic cancel-failed
            // text, keeping its code; network errors and errors that carry text pass through
            // unchanged.
            if (result is ScreenState.Error && !result.isNetworkError && result.msg.isNullOrEmpty()) {
                result = ScreenState.Error(result.code, app.getString(R.string.selectCancelReasonDialog_cancelFailed))
            }

            sendState(result)
        }
    }
}
