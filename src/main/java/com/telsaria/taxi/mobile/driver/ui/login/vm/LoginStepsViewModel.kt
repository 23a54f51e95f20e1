/*
 * Requests the server's login types on creation and turns the listed steps into one container
 * State, chosen by a fixed priority. When password login is not offered, saved credentials are
 * cleared before that choice. Failures from the repository are sent on as they are.
 */
package com.telsaria.taxi.mobile.driver.ui.login.vm

import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.network.pojo.auth.GetLoginTypeResponse
import com.telsaria.taxi.mobile.driver.network.pojo.auth.enums.LoginType
import com.telsaria.taxi.mobile.driver.repository.getLoginRepository
import com.telsaria.taxi.mobile.driver.ui.login.vm.LoginContainerViewModel.State

class LoginStepsViewModel : BaseViewModel() {
    init {
        // Passing false means no Loading state is sent for this first request.
        getLoginTypes(false)
    }

    /**
     * drivers must be non-null whenever SELECT_DRIVER is listed, or the !! throws.
     */
    private fun loginByPasswordAllowed(response: GetLoginTypeResponse) {
        if (response.steps.contains(LoginType.SELECT_DRIVER)) {
            sendState(State.SelectDriver(ArrayList(response.drivers!!), true))
        } else {
            sendState(State.LoginByPassword(null))
        }
    }

    private fun processResponse(response: GetLoginTypeResponse) {
        // Saved credentials are useless when password login is not offered
        if (!response.steps.contains(LoginType.LOGIN_PASSWORD)) {
            PreferencesManager.Common.Login.clearCredentials()
        }
        // The first listed step in this order wins: update, device ID, password, driver selection,
        // quick activation. For example, steps [SELECT_DRIVER, LOGIN_PASSWORD] reach the password
        // branch and open driver selection in password mode. If no step matches, nothing is sent.
        if (response.steps.contains(LoginType.UPDATE_APPLICATION)) {
            sendState(State.UpdateRequired(message = response.message, appLink = response.applicationLink))
        } else if (response.steps.contains(LoginType.DEVICE_ID)) {
            sendState(State.LoginByDeviceId(response.steps.contains(LoginType.LOGIN_PASSWORD)))
        } else if (response.steps.contains(LoginType.LOGIN_PASSWORD)) {
            loginByPasswordAllowed(response)
        } else if (response.steps.contains(LoginType.SELECT_DRIVER)) {
            sendState(State.SelectDriver(ArrayList(response.drivers!!)))
        } else if (response.steps.contains(LoginType.QUICK_ACTIVATION)) {
            sendState(State.QuickActivation)
        }
    }

    fun getLoginTypes(showProgress: Boolean = true) {
        if (showProgress) {
            sendState(ScreenState.Loading)
        }
        launch {
            when (val result = getLoginRepository().getLoginType()) {
                is ScreenState.Success<*> -> (result.data as? GetLoginTypeResponse)?.let {
                    processResponse(it)
                }
                else -> sendState(result)
            }
        }
    }
}
