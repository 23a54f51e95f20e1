/*
 * Loads one job history entry by id and publishes it as screen state, then can switch to a
 * passenger dialog state on request and re-send the stored details after the dialog opens.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryDetails
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.jobHistoryRepository
import java.util.UUID

class JobHistoryDetailsViewModel(private val jobId: UUID) : BaseViewModel() {

    /**
     * Holds the last loaded result so it can be sent again after a dialog state; it stays Empty
     * until loading finishes.
     */
    private var details: ScreenState = ScreenState.Empty

    init {
        launch {
            sendState(ScreenState.Loading)
            details = jobHistoryRepository.getHistoryItem(jobId)
            sendState(details)
        }
    }

    fun openPassengerDialog(historyJob: JobHistoryDetails, passenger: Passenger) {
        launch {
            // A passenger without chat settings never gets a dialog.
            if (passenger.settings.chat == null) return@launch

            val driver = driverRepository.getDriver()
            if (driver.settings?.enableClientChatHistory.isTrue()) {
                sendState(PassengerDialog(historyJob, passenger))
            }
        }
    }

    fun passengerDialogOpened() {
        // Restores the stored details as the current state once the dialog has been opened.
        sendState(details)
    }

    data class PassengerDialog(val historyJob: JobHistoryDetails, val passenger: Passenger) : ScreenState()
}
