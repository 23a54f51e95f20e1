/*
 * Extends the shared timer view model with two driver-status cases: an online driver with the
 * empty-timer preference off gets the timer stopped, and a driver on break gets a countdown of the
 * rest of a one-hour break. Other statuses fall back to the parent logic. The countdown lives in
 * the single timerJob, which is replaced on each call and ticks once a second until cancelled or
 * the view model scope ends.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.job.details.vm

import androidx.lifecycle.viewModelScope

import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.DriverExecutionStatus
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.TimersViewModel
import com.telsaria.taxi.mobile.driver.v2.comcab.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ComcabTimersViewModel : TimersViewModel() {

    override fun prepareTimerByDriverStatus(driver: Driver): ScreenState {
        return when {
            driver.status.isOnline() && ComcabPreferencesManager.Timer.showEmptyTimer.isFalse() -> {
                // The value returned by stopTimer becomes the screen state for this case.
                stopTimer()
            }
            driver.status.isOnBreak() -> {
                setupOnBreakTimer(driver)
                ScreenState.Success(Unit)
            }
            else -> super.prepareTimerByDriverStatus(driver)
        }
    }

    // Counts down the remaining one-hour break, then switches the driver back online
    private fun setupOnBreakTimer(driver: Driver) {
        // Cancelling first keeps only one countdown loop alive when status updates arrive
        // repeatedly.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                // One hour minus the time elapsed since the execution status was set; e.g. set 20
                // min 30 s ago gives 2,370,000 ms.
                val timeDiff = 3_600_000L - (TimeProvider.date.time - driver.executionStatus.date.time)
                if (timeDiff > 0) {
                    // The modulo keeps minutes below 60; 2,370,000 ms shows 39 minutes and 30
                    // seconds.
                    _timer.postValue(ScreenState.Success(TimerData(
                        iconResId = R.drawable.ic_eta,
                        text = getString(R.string.common_time, (timeDiff % 3_600_000L) / 60000, (timeDiff % 60000) / 1000),
                        bgResId = R.drawable.shape__taximeter_widget_warning
                    )))
                } else {
                    // After the hour, the driver is switched back online; only a failed change
                    // stops the loop here, so after a success it keeps running until cancelled
                    // elsewhere.
                    val result = driverRepository.changeStatus(DriverExecutionStatus(DriverStatus.ONLINE))
                    if(result is ScreenState.Error) {
                        timerJob?.cancel()
                    }
                }
                delay(1_000)
            }
        }
    }
}
