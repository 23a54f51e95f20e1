package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.vm

import android.bluetooth.BluetoothDevice
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager.Bluetooth
import com.telsaria.taxi.mobile.driver.comcab.core.utils.checkDevice
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabSettings
import com.telsaria.taxi.mobile.driver.comcab.core.utils.isBluetoothEnabled
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.driverRepository

/**
 * Devices chosen before work. state carries the stored taximeter, terminal and printer indexed by
 * BluetoothDeviceType.id; checkDevicesConnectionState carries the types that could not be reached.
 */
class LoginDevicesViewModel : BaseViewModel() {

    sealed class State : ScreenState() {
        object BluetoothOff : State()
        object TaximeterRequired : State()
    }

    val checkDevicesConnectionState = LiveEvent<ScreenState>()

    fun refreshDevices() {
        if (!isBluetoothEnabled) {
            sendState(State.BluetoothOff)
        } else {
            sendState(ScreenState.Success(selectedDevices()))
        }
    }

    /**
     * Only the selected devices are tried; a missing mandatory taximeter stops the check.
     */
    fun checkDevicesConnection() {
        launch {
            val taximeterMandatory = driverRepository.getDriver().comcabSettings?.taximeterMandatory == true
            if (taximeterMandatory && Bluetooth.taximeter == null) {
                checkDevicesConnectionState.postValue(State.TaximeterRequired)
                return@launch
            }
            checkDevicesConnectionState.postValue(ScreenState.Loading)
            val failed = ArrayList<BluetoothDeviceType>()
            selectedDevices().forEachIndexed { index, device ->
                device ?: return@forEachIndexed
                val type = BluetoothDeviceType.values().first { it.id == index }
                val available = if (type == BluetoothDeviceType.TAXIMETER) {
                    taximeterPollRepository.checkTaximeterAvailable(this, device)
                } else {
                    checkDevice(device)
                }
                if (!available) failed += type
            }
            checkDevicesConnectionState.postValue(ScreenState.Success(failed))
        }
    }

    private fun selectedDevices(): List<BluetoothDevice?> =
        listOf(Bluetooth.taximeter, Bluetooth.paymentTerminal, Bluetooth.printer)
}
