/*
 * Syncs time through the login repository when the view model is created and sends the returned
 * state unchanged; retry sends Loading, then repeats the sync.
 */
package com.telsaria.taxi.mobile.driver.ui.start.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.getLoginRepository

class SyncTimeViewModel : BaseViewModel() {
    init {
        syncTime()
    }

    fun retry() {
        sendState(ScreenState.Loading)
        syncTime()
    }

    private fun syncTime() {
        launch {
            val state = getLoginRepository().syncTime()
            sendState(state)
        }
    }
}
