/*
 * Polls the repository for bids in a single coroutine job, sending each result as screen state and
 * then sleeping for a delay the repository computes. Any bid-taken notice restarts polling, and an
 * error result ends it until it is started again.
 */
package com.telsaria.taxi.mobile.driver.ui.job.bids.vm

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.toSeconds
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bidRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class BidRecyclerViewModel : BaseViewModel() {
    private var updateBidsJob: Job? = null

    init {
        launch {
            bidRepository.bidTakenFlow.collect { bidTakenPayload ->
                restartUpdateScheduler()
            }
        }
    }

    private fun restartUpdateScheduler() {
        stopUpdateScheduler()
        startUpdateScheduler()
    }

    fun reload() {
        sendState(ScreenState.Loading)
        startUpdateScheduler()
    }

    fun startUpdateScheduler() {
        // At most one polling job runs; a call while one is running does nothing, so reload then
        // only resends Loading.
        if (updateBidsJob == null) {
            updateBidsJob = launch {
                delay(1_000)

                while (isActive) {
                    val delayTime = bidRepository.calculateUpdateDelay()
                    Logger.d("Start update bids scheduler, delay = ${delayTime.toSeconds()}, default delay = ${bidRepository.defaultDelay}")

                    // Polling stops on the first error
                    val screenState = bidRepository.updateBids(delayTime)
                    // The error state is still sent after this self-cancel, because cancellation
                    // only takes effect at the next delay. Clearing the field lets a later start
                    // create a new job.
                    if (screenState is ScreenState.Error) stopUpdateScheduler()
                    sendState(screenState)

                    delay(delayTime)
                }
            }
        }
    }

    fun stopUpdateScheduler() {
        if (updateBidsJob != null) {
            Logger.d("Stop update bids scheduler")
            updateBidsJob?.cancel()
            updateBidsJob = null
        }
    }

}
