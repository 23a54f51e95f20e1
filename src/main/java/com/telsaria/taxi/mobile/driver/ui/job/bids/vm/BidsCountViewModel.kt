/*
 * Mirrors the repository's bid count flow into this view model's state from construction onward,
 * collecting it in a coroutine started with launch; consecutive equal emissions are dropped before
 * collection.
 */
package com.telsaria.taxi.mobile.driver.ui.job.bids.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bidRepository
import kotlinx.coroutines.flow.distinctUntilChanged

class BidsCountViewModel : BaseViewModel() {
    init {
        launch {
            bidRepository.bidsCountFlow
                .distinctUntilChanged()
                .collect { newState ->
                    if (newState is ScreenState.Success<*>) {
                        if (state.value is ScreenState.Success<*>) {
                            // Skip a success state whose data matches the current one
                            if (newState.data != (state.value
                                        as ScreenState.Success<*>).data
                            ) {
                                sendState(newState)
                            }
                        } else {
                            // A Success that follows a non-Success state is sent without comparing
                            // data.
                            sendState(newState)
                        }
                    } else {
                        // Non-Success states are always forwarded, even when equal to the current
                        // state.
                        sendState(newState)
                    }
                }
        }
    }
}
