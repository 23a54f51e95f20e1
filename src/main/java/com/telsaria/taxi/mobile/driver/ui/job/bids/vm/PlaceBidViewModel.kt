/*
 * Places a bid by UUID, sending Loading at once, then the state returned by the repository's
 * placeBid.
 */
package com.telsaria.taxi.mobile.driver.ui.job.bids.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bidRepository
import java.util.UUID

class PlaceBidViewModel : BaseViewModel() {

    /**
     * LiveEvent keeps each state from being replayed to new observers.
     */
    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    fun placeBid(bidId: UUID) {
        sendState(ScreenState.Loading)
        launch {
            sendState(bidRepository.placeBid(bidId))
        }
    }
}
