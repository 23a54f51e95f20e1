/*
 * Changes a line job's service for a booking and account, reporting through one-shot LiveEvent
 * states that start with Loading.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID

class ChangeServiceActionViewModel : BaseViewModel() {

    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    fun changeLineJobService(bookingId: UUID, accountId: UUID, serviceId: UUID) {
        sendState(ScreenState.Loading)
        launch {
            // The repository's ScreenState is forwarded unchanged, so the repository decides
            // between success and failure.
            sendState(bookingRepository.changeLineJobService(bookingId, accountId, serviceId))
        }
    }
}
