/*
 * Turns repository results for cancelling or prebooking a scheduled job into one-shot screen
 * states. Each action first emits Loading, then calls the repository inside a coroutine. A Boolean
 * Success payload becomes either a Success carrying a localized message or an Error with code 200.
 * Any other state from the repository is forwarded as it is.
 */
package com.telsaria.taxi.mobile.driver.ui.job.scheduled.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.scheduledJobsRepository
import java.util.UUID

open class ScheduledJobActionViewModel : BaseViewModel() {

    /**
     * LiveEvent hands each state to observers once instead of replaying the latest one, so an
     * action's result message does not reappear when the screen re-observes.
     */
    override val _state by lazy { LiveEvent<ScreenState>() }

    /**
     * Cancel job action.
     * Updates LiveEvent sending: [ScreenState.Loading], [ScreenState.Success] or [ScreenState.Error]
     *
     * @param jobId job id to cancel
     */
    fun cancelJob(jobId: UUID) {
        // Loading goes out before the coroutine starts, so progress shows at once.
        sendState(ScreenState.Loading)
        launch {
            val state = scheduledJobsRepository.cancelJob(jobId)
            if (state is ScreenState.Success<*>) {
                // A Success whose data is not a Boolean matches no branch, so only Loading is ever
                // emitted.
                when (val data = state.data) {
                    is Boolean -> {
                        sendState(
                                if (data) {
                                    ScreenState.Success(data = getString(R.string.scheduledJobsFragment_cancel_job_success))
                                } else {
                                    // Success(false) from the repository becomes Error(200, cancel
                                    // error text).
                                    ScreenState.Error(200, getString(R.string.scheduledJobsFragment_cancel_job_error))
                                }
                        )
                    }
                }
            } else {
                // Non-success states such as repository errors pass through unchanged.
                sendState(state)
            }
        }
    }

    /**
     * Prebook job action.
     * Updates LiveEvent sending: [ScreenState.Loading], [ScreenState.Success] or [ScreenState.Error]
     *
     * @param jobId job id to prebook
     */
    fun prebookJob(jobId: UUID) {
        sendState(ScreenState.Loading)
        launch {
            val state = scheduledJobsRepository.prebookJob(jobId)
            if (state is ScreenState.Success<*>) {
                // Same mapping as cancelJob, using the prebook messages.
                when (val data = state.data) {
                    is Boolean -> {
                        sendState(
                                if (data) {
                                    ScreenState.Success(data = getString(R.string.scheduledJobsFragment_prebook_job_success))
                                } else {
                                    ScreenState.Error(200, getString(R.string.scheduledJobsFragment_prebook_job_error))
                                }
                        )
                    }
                }
            } else {
                sendState(state)
            }
        }
    }
}
