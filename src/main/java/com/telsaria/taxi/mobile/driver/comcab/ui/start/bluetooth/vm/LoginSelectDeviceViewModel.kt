/*
 * Backs a login screen where the driver picks a Bluetooth device of one type (taximeter, printer
 * or other). The host pushes paired devices, discovered devices, and the Bluetooth, location and
 * discovery states in through the setters. Those feed StateFlows that are combined into a filtered
 * device list and a providers flag, and init collects both to send the screen state. Choosing a
 * device routes by type either to a taximeter check or to a generic connection attempt. Success
 * saves the device to its preferences slot and emits Success on pairingState.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.vm

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.BluetoothPort
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.adapter.BluetoothDeviceItem
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.is30Api
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.io.use

open class LoginSelectDeviceViewModel(val deviceType: BluetoothDeviceType) : BaseViewModel() {
    private val _discoveredDevices = MutableStateFlow<List<BluetoothDevice>>(listOf())
    private val _pairedDevices = MutableStateFlow<List<BluetoothDevice>>(listOf())
    private val _locationState = MutableStateFlow(false)
    private val _bluetoothState = MutableStateFlow(false)
    /**
     * The first value is whether discovery is running and the second is restartDiscoveryAllowed;
     * it starts as not discovering with restart allowed.
     */
    private val _discoveryState = MutableStateFlow(false to true)
    val discoveryState: StateFlow<Pair<Boolean, Boolean>> = _discoveryState.asStateFlow()
    /**
     * Builds its own combine of the location and Bluetooth flows and emits only when the combined
     * flag changes.
     */
    val providersState = getProvidersStateFlow().distinctUntilChanged()

    val _pairingState = MutableStateFlow<ScreenState>(ScreenState.Empty)
    val pairingState: StateFlow<ScreenState> = _pairingState

    init {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Disabled providers win over any device list, so the screen shows
                // ProvidersDisabled even when devices are known.
                combine(getProvidersStateFlow(), getDevicesFlow()) { p, l -> p to l }
                    .collect { (providersState, devices) ->
                        if (!providersState) sendState(State.ProvidersDisabled)
                        else if (providersState && devices.isEmpty()) sendState(ScreenState.Empty)
                        else sendState(ScreenState.Success(devices))
                    }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun getDevicesFlow(): Flow<List<BluetoothDeviceItem>> {
        // A placeholder item using the empty-device string for both name and address always comes
        // first. Devices are kept when they have no class or their major class equals
        // deviceType.type. distinctBy keeps the first item per address, so a device that is both
        // paired and discovered appears once, as its paired entry.
        return combine(_pairedDevices, _discoveredDevices) { paired, discovered ->
            val emptyItem = BluetoothDeviceItem(app.getString(R.string.deviceAdapter_emptyDeviceName), app.getString(R.string.deviceAdapter_emptyDeviceName))
            (mutableListOf(emptyItem) + (paired + discovered).filter { it.bluetoothClass == null || it.bluetoothClass.majorDeviceClass == deviceType.type }.map {
                // Uses the alias on API 30 and above and the name otherwise, falling back to "—"
                // when that value is null.
                BluetoothDeviceItem((if (is30Api) it.alias else it.name) ?: "—", it.address, it)
            }).distinctBy { it.address }
        }
    }

    fun getProvidersStateFlow(): Flow<Boolean> {
        return combine(_locationState, _bluetoothState) { location, bluetooth ->
            Logger.d("Providers: location:$location bluetooth:$bluetooth")
            // Both location and Bluetooth must be on; for example, true and false gives false.
            location && bluetooth
        }
    }

    fun pair(device: BluetoothDevice?) {
        when (deviceType) {
            BluetoothDeviceType.TAXIMETER -> pairTaximeter(device)
            else -> pairOtherDevices(device)
        }
    }

    @SuppressLint("MissingPermission")
    open fun pairTaximeter(device: BluetoothDevice?) {
        // A null or already bonded device skips any check and goes straight to devicePaired, so
        // null is also passed on to saveDevice.
        if (device == null || device.isPaired()) {
            devicePaired(device)
        } else {
            _pairingState.tryEmit(ScreenState.Loading)
            launch {
                // The repository receives this coroutine's scope for the availability check; a
                // false result leaves the device unsaved.
                if (taximeterPollRepository.checkTaximeterAvailable(this, device)) {
                    devicePaired(device)
                } else {
                    _pairingState.tryEmit(ScreenState.Error.unrecognized())
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun pairOtherDevices(device: BluetoothDevice?) {
        if (device == null || device.isPaired()) {
            devicePaired(device)
        } else {
            _pairingState.tryEmit(ScreenState.Loading)

            // On a connection failure, wait and check whether the device got bonded anyway
            val exceptionHandler = CoroutineExceptionHandler { _, t ->
                launch {
                    delay(3000L)
                    if (device.bondState == BluetoothDevice.BOND_BONDED) {
                        devicePaired(device)
                    } else {
                        _pairingState.tryEmit(ScreenState.Error.unrecognized())
                        Logger.e("Pairing failed with $device exception: $t \n ${t.stackTrace.map { it.toString() + "\n" }}")
                    }
                }
            }
            // With the explicit SupervisorJob as parent, a failure inside this block goes to
            // exceptionHandler.
            viewModelScope.launch(SupervisorJob() + exceptionHandler) {
                // use closes the port whether connectAsync returns or throws; reaching the next
                // line means the connection succeeded.
                BluetoothPort(device).use { it.connectAsync() }
                devicePaired(device)
            }
        }
    }

    private fun saveDevice(device: BluetoothDevice?) {
        when (deviceType) {
            // Each type writes its own slot, and every type other than TAXIMETER or PRINTER goes
            // to paymentTerminal.
            BluetoothDeviceType.TAXIMETER -> ComcabPreferencesManager.Bluetooth.taximeter = device
            BluetoothDeviceType.PRINTER -> ComcabPreferencesManager.Bluetooth.printer = device
            else -> ComcabPreferencesManager.Bluetooth.paymentTerminal = device
        }
    }

    fun addDiscoveredDevice(device: BluetoothDevice) {
        // Ignores devices already present in either list, compared by equality. A new list is
        // built so the StateFlow receives a value that differs from the current one.
        if (device !in _discoveredDevices.value && device !in _pairedDevices.value) {
            _discoveredDevices.tryEmit(mutableListOf<BluetoothDevice>().apply {
                addAll(_discoveredDevices.value)
                add(device)
            })
        }
    }

    fun devicePaired(device: BluetoothDevice?) {
        Logger.d("devicePaired $device")
        saveDevice(device)
        // Emitted after the device is saved, so observers reacting to Success see the stored
        // preference.
        _pairingState.tryEmit(ScreenState.Success(Unit))
    }

    @SuppressLint("MissingPermission")
    fun BluetoothDevice.isPaired() = this.bondState == BluetoothDevice.BOND_BONDED

    fun setPairedDevices(devices: List<BluetoothDevice>) {
        // Replaces the whole paired list rather than merging it with the current one.
        _pairedDevices.tryEmit(devices)
    }

    fun setBluetoothState(state: Boolean) = _bluetoothState.tryEmit(state)

    // Sent as the second value of discoveryState
    var restartDiscoveryAllowed = true

    fun setDiscoveryState(discovering: Boolean) {
        // Reads restartDiscoveryAllowed at call time; changing that field emits nothing until the
        // next call here.
        _discoveryState.tryEmit(discovering to restartDiscoveryAllowed)
    }

    fun setLocationState(state: Boolean) = _locationState.tryEmit(state)

    /**
     * Extends ScreenState so it can go through the same sendState path as Empty and Success.
     */
    sealed class State : ScreenState() {
        object ProvidersDisabled : State()
    }
}
