/*
 * Decides whether the Bluetooth alert button is enabled and, while it is, reports Bluetooth and
 * taximeter connection state together. The init block combines the driver's byod setting with the
 * radio-only preference into an enabled flag and posts it as State.BluetoothAlertButtonEnabled.
 * When the flag is true, a second coroutine pairs bluetoothState, which the UI sets through
 * setBluetoothState, with the taximeter connection state and sends each pair as
 * ScreenState.Success. When the flag is false, that coroutine is cancelled.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabDriverSettings
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.driverRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class ComcabSystemAlertFragmentViewModel : BaseViewModel() {
    private var taximeterObserveJob: Job? = null
    /**
     * Starts as OFF until the UI reports otherwise. Setting the value it already holds does not
     * emit again.
     */
    private val bluetoothState = MutableStateFlow(SensorState.OFF)
    /**
     * Repeated consecutive connection states are dropped, so only real changes reach the combined
     * pair.
     */
    private val taximeterConnectionState = taximeterPollRepository.connectionState.distinctUntilChanged()

    val _taximeterPermissionState = MutableLiveData<ScreenState>()

    init {
        // The settings are cast to ComcabDriverSettings, so any other settings type fails the
        // cast. The flag is true only when both byod and radio-only are false; for example, byod
        // false with radio-only true gives false.
        launch {
            driverRepository.observeDriverSettings()
                .map { (it as ComcabDriverSettings).byodDriver }
                .distinctUntilChanged()
                .combine(ComcabPreferencesManager.Allocation.radioOnlyEnabledFlow) { byod, radioOnly ->
                    !byod && !radioOnly
                }
                .collect { isEnabled ->
                    if (isEnabled) {
                        startObserveTaximeterState()
                    } else {
                        stopObserveTaximeterState()
                    }
                    _taximeterPermissionState.postValue(State.BluetoothAlertButtonEnabled(isEnabled))
                }
        }
    }

    private fun startObserveTaximeterState() {
        // Cancelling first keeps at most one observer running when true is emitted twice.
        stopObserveTaximeterState()
        taximeterObserveJob = launch {
            bluetoothState
                .combine(taximeterConnectionState) { state1, state2 -> state1 to state2 }
                .collect { pair ->
                    sendState(ScreenState.Success(pair))
                }
        }
    }

    fun setBluetoothState(isEnabled: Boolean) {
        // A MutableStateFlow always accepts tryEmit, so the result needs no check.
        bluetoothState.tryEmit(if (isEnabled) SensorState.ON else SensorState.OFF)
    }

    private fun stopObserveTaximeterState() {
        taximeterObserveJob?.cancel()
    }

    val taximeterPermissionState: LiveData<ScreenState>
        get() = _taximeterPermissionState

    sealed class State : ScreenState() {
        class BluetoothAlertButtonEnabled(val isEnabled: Boolean) : State()
    }
}
