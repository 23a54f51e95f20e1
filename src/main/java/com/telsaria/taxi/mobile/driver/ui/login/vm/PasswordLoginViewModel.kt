/*
 * Signs a driver in by login and password: it first fetches a push token, then publishes the
 * repository's result as screen state. On creation it repeats the sign-in without a loading state
 * when both a stored login and a stored password exist. A disconnect confirmation flag, once set,
 * is sent with every later attempt.
 */
package com.telsaria.taxi.mobile.driver.ui.login.vm

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.loginRepository
import kotlinx.coroutines.delay

class PasswordLoginViewModel: BaseViewModel() {

    internal var driverDisconnectConfirmed = false

    init {
        val login = PreferencesManager.Common.Login.login
        if(null != login) {
            val password = PreferencesManager.Common.Login.password
            if(null != password) {
                login(login, password, showProgress = false)
            }
        }
    }

    fun login(login: String, password: String, showProgress: Boolean = true) {
        if (showProgress) {
            sendState(ScreenState.Loading)
        }

        loginRepository.getFcmToken { token ->
            if (token.isNullOrEmpty()) {
                sendState(ScreenState.Empty)
            } else {
                launch {
                    delay(500)

                    // Only the login is trimmed; the password is sent as typed.
                    sendState(loginRepository.loginByPassword(login.trim(), password, token, driverDisconnectConfirmed))
                }
            }
        }
    }

    fun onDriverDisconnectConfirmed() {
        driverDisconnectConfirmed = true
    }
}
