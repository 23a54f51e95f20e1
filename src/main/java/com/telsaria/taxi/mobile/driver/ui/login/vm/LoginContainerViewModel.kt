/*
 * Drives the login container screen by sending one ScreenState at a time: each public method maps
 * a request to a State subclass, or to the generic Loading, Empty or Success states. On creation
 * it sends Loading and then SyncTime. After syncTimePassed, the saved login flag picks the branch:
 * a logged-in driver sends device info and moves to GetDriverState, while anyone else goes to
 * LoginSteps. getDriverStatePassed closes the flow with Success(Unit), and openPayBalance inserts
 * a debtor check before PayBalance.
 */
package com.telsaria.taxi.mobile.driver.ui.login.vm

import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.network.pojo.auth.LoginVehicle
import com.telsaria.taxi.mobile.driver.repository.getStateRepository
import com.telsaria.taxi.mobile.driver.repository.getUpdateRepository
import kotlinx.coroutines.launch

class LoginContainerViewModel : BaseViewModel() {

    init {
        // Loading is sent before SyncTime, the first step of the flow, which syncTimePassed
        // continues.
        sendStateImmediately(ScreenState.Loading)
        sendState(State.SyncTime)
    }

    /**
     * Shows Loading, then asks for the debtor state. Only a Success result, whatever its payload,
     * leads to PayBalance with the caller's key; any other result is sent on unchanged.
     */
    fun openPayBalance(successRequestKey: String) {
        launch {
            sendState(ScreenState.Loading)
            val result = getStateRepository().getDebtorState()
            if (result is ScreenState.Success<*>) {
                sendState(State.PayBalance(successRequestKey))
            } else {
                sendState(result)
            }
        }
    }

    fun selectDriverLoginFragment(drivers: ArrayList<Driver>, loginWithPassword: Boolean = false) {
        sendState(State.SelectDriver(drivers, loginWithPassword))
    }

    fun selectVehicleLoginFragment(vehicles: ArrayList<LoginVehicle>, qrAvailable: Boolean, login: String? = null, password: String? = null) {
        sendState(State.SelectVehicle(vehicles, qrAvailable, login, password))
    }

    fun syncTimePassed() {
        // An already logged-in driver reports the device info and goes on to the driver state
        if (PreferencesManager.Common.Login.isSuccess) {
            // Device info is sent first, so GetDriverState follows only after that call returns.
            viewModelScope.launch {
                getUpdateRepository().sendDeviceInfo()
                getDriverState()
            }
        } else {
            getLoginSteps()
        }
    }

    fun getDriverState() {
        sendState(State.GetDriverState)
    }

    fun getDriverStatePassed() {
        // Success(Unit) is the last state this class sends in the flow; no further State is sent
        // after it.
        sendState(ScreenState.Success(Unit))
    }

    fun getLoginSteps() {
        sendState(State.LoginSteps)
    }

    fun hideLoading() {
        sendState(ScreenState.Empty)
    }

    fun loginByDeviceId(loginByPasswordAllowed: Boolean) {
        sendState(State.LoginByDeviceId(loginByPasswordAllowed))
    }

    fun loginByPassword(driver: Driver? = null) {
        // Only the driver's callsign is passed on; with no driver, the password screen gets a null
        // callsign.
        sendState(State.LoginByPassword(driver?.callsign))
    }

    fun onBackPressed() {
        sendState(State.BackPressed)
    }

    fun openSettings() {
        sendState(State.OpenSettings)
    }

    fun quickActivationFragment() {
        sendState(State.QuickActivation)
    }

    fun showLoading() {
        sendState(ScreenState.Loading)
    }

    fun updateRequired(autoUpdate: Boolean? = null, message: String?, appLink: String?) {
        // autoUpdate defaults to null, which is how LoginStepsViewModel sends it.
        sendState(State.UpdateRequired(autoUpdate, message, appLink))
    }

    /**
     * States extend ScreenState so they go through the same sendState path as Loading, Empty and
     * Success. Objects carry no data, and classes carry the arguments of their matching method.
     */
    sealed class State : ScreenState() {
        object BackPressed : State()
        object GetDriverState : State()
        class LoginByDeviceId(val loginByPasswordAllowed: Boolean) : State()
        class LoginByPassword(val callsign: String? = null) : State()
        object LoginSteps : State()
        object OpenSettings : State()
        class PayBalance(val successRequestKey: String) : State()
        object QuickActivation : State()
        class SelectDriver(val drivers: ArrayList<Driver>, val loginWithPassword: Boolean = false) : State()
        class SelectVehicle(val vehicles: ArrayList<LoginVehicle>, val qrAvailable: Boolean, val login: String? = null, val password: String? = null) : State()
        object SyncTime : State()
        class UpdateRequired(val autoUpdate: Boolean? = null, val message: String?, val appLink: String?) : State()
    }
}
