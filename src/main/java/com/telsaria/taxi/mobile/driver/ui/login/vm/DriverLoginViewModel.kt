package com.telsaria.taxi.mobile.driver.ui.login.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.repository.loginRepository

/**
 * Logs in as the driver picked from the list the server offered for this device.
 */
class DriverLoginViewModel : BaseViewModel() {

    fun login(driver: Driver) {
        sendState(ScreenState.Loading)
        loginRepository.getFcmToken { token ->
            launch {
                sendState(loginRepository.loginByDriver(driver, token))
            }
        }
    }
}
