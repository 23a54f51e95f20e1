/*
 * Drives the job-switching screen: it shows loading, then keeps observing every job and emits
 * Empty while fewer than two exist or Success with the full list otherwise. Picking a booking ends
 * in either a selected state or an error message.
 */
package com.telsaria.taxi.mobile.driver.ui.job.multiple

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import com.telsaria.taxi.mobile.driver.repository.getDriverRepository

class SwitchJobViewModel : BaseViewModel() {

    init {
        sendState(ScreenState.Loading)
        launch {
            getBookingRepository().observeAllJobs().collect { jobs ->
                // Switching only makes sense when there are at least two jobs
                if (jobs.size < 2) {
                    sendState(ScreenState.Empty)
                    return@collect
                } else {
                    sendState(ScreenState.Success(jobs))
                }

            }
        }
    }

    /**
     * An already-current booking is reported as selected without calling the booking repository;
     * otherwise the driver's switching permission decides between an error and making the booking
     * current before reporting selection.
     */
    fun setCurrentJob(booking: Booking) {
        launch {
            val driver = getDriverRepository().getDriver()
            if (booking.current) {
                sendState(SwitchJobDialog.State.OnJobSelected)
            } else if (driver.isSwitchBetweenJobsAvailable().isFalse()) {
                sendState(ScreenState.Error(msg = getString(R.string.switchJobDialog_switchErrorMsg)))
            } else {
                getBookingRepository().setCurrentJob(booking.id)
                sendState(SwitchJobDialog.State.OnJobSelected)
            }
        }
    }
}
