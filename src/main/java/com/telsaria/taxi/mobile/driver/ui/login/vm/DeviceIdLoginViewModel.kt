package com.telsaria.taxi.mobile.driver.ui.login.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.loginRepository

/**
 * Logs in with the device id; with autoLogin the first attempt starts as soon as the screen
 * opens, otherwise the screen waits for the login button.
 */
class DeviceIdLoginViewModel(autoLogin: Boolean) : BaseViewModel() {

    private var driverDisconnectConfirmed = false

    init {
        if (autoLogin) login() else sendState(ScreenState.Empty)
    }

    fun login() {
        sendState(ScreenState.Loading)
        // The push token is optional for a device login, so a failed token request still logs in.
        loginRepository.getFcmToken { token ->
            launch {
                sendState(loginRepository.loginByDeviceId(token, driverDisconnectConfirmed))
            }
        }
    }

    /**
     * Sent with every later attempt from this view model.
     */
    fun onDriverDisconnectConfirmed() {
        driverDisconnectConfirmed = true
    }
}
