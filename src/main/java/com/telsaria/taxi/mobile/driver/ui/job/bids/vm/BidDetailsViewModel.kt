/*
 * Drives one bid's details screen: Loading at once, then the bid from the repository, or an error
 * when a taken notice arrives for this id.
 */
package com.telsaria.taxi.mobile.driver.ui.job.bids.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bidRepository

import java.util.UUID

import kotlinx.coroutines.delay

class BidDetailsViewModel(
        val bidId: UUID
) : BaseViewModel() {

    init {
        sendState(ScreenState.Loading)

        launch {
            // Fetching waits 500 ms, so Loading is shown before the bid.
            delay(500)
            sendState(bidRepository.getBidById(bidId))
        }

        // Reports an error once this bid has been taken
        launch {
            bidRepository.bidTakenFlow.collect { bidTakenPayload ->
                if (bidId == bidTakenPayload.id) sendState(ScreenState.Error(msg = bidTakenPayload.msg))
            }
        }
    }
}
