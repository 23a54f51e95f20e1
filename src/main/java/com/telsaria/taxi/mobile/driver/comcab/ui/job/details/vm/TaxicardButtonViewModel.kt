/*
 * Shows or hides a taxicard button for the current job by sending Success or Empty screen states.
 * Each emission of the current job either hides the button at once or, for a line job with at most
 * two stops that is not already a taxicard job, restarts a timer that shows it until a set period
 * after the job's earliest execution history entry. Only one timer job is kept, and each such
 * emission cancels the previous one.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.details.vm

import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isTaxicardJob
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.bookingRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class TaxicardButtonViewModel : BaseViewModel() {

    private var taxicardButtonTimer: Job? = null

    init {
        launch {
            bookingRepository.observeCurrentJob().collect {
                if(it == null
                    || !it.isLineJob()
                    || it.stops.size > 2
                    || it.isTaxicardJob
                ) {
                    hideButton()
                } else {
                    // Cancel before restarting so an older timer cannot hide the button after a
                    // newer one shows it.
                    taxicardButtonTimer?.cancel()
                    taxicardButtonTimer = startTaxicardButtonTimer(it)
                    // Null means the display window has already closed.
                    if(taxicardButtonTimer == null) {
                        hideButton()
                    }
                }
            }
        }
    }

    private suspend fun startTaxicardButtonTimer(booking: Booking): Job? {
        // Earliest history time plus the configured period minus now; e.g. earliest 10,000, period
        // 60,000, now 40,000 leaves 30,000 ms. With empty history the start counts as 0.
        val timeDiff = (booking.executionHistory.map { it.date.time }.minOrNull() ?: 0L) +
                ComcabPreferencesManager.Schedulers.taxicardButtonDisplayPeriodMs - TimeProvider.timeMillis
        return if(timeDiff > 0) {
            // The returned job is the one the collector cancels on the next emission.
            launch {
                showButton()
                delay(timeDiff)
                hideButton()
            }
        } else null
    }


    private fun hideButton() {
        sendState(ScreenState.Empty)
    }

    private fun showButton() {
        sendState(ScreenState.Success(Unit))
    }
}
