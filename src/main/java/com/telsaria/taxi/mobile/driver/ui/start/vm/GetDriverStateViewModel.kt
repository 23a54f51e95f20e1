/*
 * Loads the driver's state in a coroutine as soon as the view model is created and sends whatever
 * the repository returns; retry first sends Loading, then fetches again.
 */
package com.telsaria.taxi.mobile.driver.ui.start.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.getStateRepository

class GetDriverStateViewModel : BaseViewModel() {
    init {
        getDriverState()
    }

    fun retry() {
        sendState(ScreenState.Loading)
        getDriverState()
    }

    private fun getDriverState() {
        launch {
            val driverState = getStateRepository().getDriverState()
            sendState(driverState)
        }
    }
}
