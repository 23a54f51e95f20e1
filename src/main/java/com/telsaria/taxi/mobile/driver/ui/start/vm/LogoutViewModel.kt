/*
 * Logs out as soon as the view model is created: it logs the call, sends Loading, then runs the
 * repository logout in a coroutine.
 */
package com.telsaria.taxi.mobile.driver.ui.start.vm

import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.getLoginRepository

class LogoutViewModel : BaseViewModel() {
    init {
        logout()
    }

    private fun logout() {
        Logger.d("Logout")
        sendState(ScreenState.Loading)
        launch {
            getLoginRepository().logout()
            // This line runs only if logout returns without throwing.
            sendState(ScreenState.Success(Unit))
        }
    }
}
