/*
 * Checks the quick activation form and, when it passes, signs in a vehicle with its driver
 * callsigns and a password. The callsign list held here is replaced by updateCallsigns, shown
 * joined by commas, handed to the add-driver dialog and sent at login. Login fetches a push token,
 * waits half a second, then publishes the repository result, while validation failures are
 * published as State subclasses instead.
 */
package com.telsaria.taxi.mobile.driver.ui.login.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.network.pojo.auth.DeviceInfo
import com.telsaria.taxi.mobile.driver.repository.loginRepository
import kotlinx.coroutines.delay

class QuickActivationViewModel : BaseViewModel() {

    /**
     * Current driver callsigns, filled only through updateCallsigns and read by both validation
     * and the login request.
     */
    internal val callsigns = mutableListOf<String>()

    /**
     * Shows Loading, then ends with Empty when the push token is null or empty. Otherwise it runs
     * block with the token in a coroutine after 500 ms and sends the state it returns.
     */
    private fun login(block: suspend (fcmToken: String) -> ScreenState) {
        sendState(ScreenState.Loading)

        loginRepository.getFcmToken { token ->
            if (token.isNullOrEmpty()) {
                sendState(ScreenState.Empty)
            } else {
                launch {
                    delay(500)

                    sendState(block(token))
                }
            }
        }
    }

    fun requestQuickActivation(vehicleCallsign: String, password: String) {
        val isVehicleEmpty = vehicleCallsign.isEmpty()
        val isCallsignsEmpty = callsigns.isEmpty()
        val isPasswordEmpty = password.isEmpty()

        // Only the first matching check is reported. An empty vehicle callsign is flagged only
        // together with an empty callsign list, so a missing vehicle alone moves on to the
        // password check and then to login.
        when {
            isVehicleEmpty && isCallsignsEmpty -> sendState(
                State.IncorrectInputsState(
                    vehicleError = getString(R.string.quickActivationFragment_emptyVehicleCallsignError),
                    driversError = getString(R.string.quickActivationFragment_emptyDriverCallsignError)
                )
            )

            isCallsignsEmpty -> sendState(
                State.IncorrectInputsState(
                    driversError = getString(R.string.quickActivationFragment_emptyDriverCallsignError)
                )
            )

            isPasswordEmpty -> sendState(
                State.IncorrectInputsState(
                    passwordError = getString(R.string.quickActivationFragment_emptyPasswordError)
                )
            )

            else -> login { fcmToken ->
                loginRepository.quickActivationLogin(
                    vehicleCallsign = vehicleCallsign,
                    driverCallsigns = callsigns,
                    password = password,
                    deviceInfo = DeviceInfo(fcmToken)
                )
            }
        }
    }

    fun updateCallsigns(callsigns: List<String>) {
        this.callsigns.clear()
        this.callsigns.addAll(callsigns)

        sendState(State.UpdateCallsignsState(callsigns.joinToString(", ")))
    }

    fun openAddDriverDialog() {
        // The dialog gets the live list rather than a copy, so later updates show through it.
        sendState(State.AddDriverState(callsigns))
    }

    sealed class State: ScreenState() {
        class IncorrectInputsState(
            val vehicleError: String? = null,
            val driversError: String? = null,
            val passwordError: String? = null
        ): State()

        class AddDriverState(val callsigns: List<String>): State()

        class UpdateCallsignsState(val callsigns: String): State()
    }
}
