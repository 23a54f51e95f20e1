/*
 * Adapts the login pairing step for the settings screen so that choosing a taximeter also starts
 * or stops the foreground service's Bluetooth polling. Loading is emitted first; a null device
 * stops polling, an already paired device is accepted and polling is started only when needed, and
 * any other device is checked for availability before it is accepted.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth.vm

import android.bluetooth.BluetoothDevice

import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.db.data.enums.BluetoothDeviceType
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.vm.LoginSelectDeviceViewModel
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState

class SettingsSelectDeviceViewModel(
    deviceType: BluetoothDeviceType
) : LoginSelectDeviceViewModel(deviceType) {

    override fun pairTaximeter(device: BluetoothDevice?) {
        _pairingState.tryEmit(ScreenState.Loading)
        if (device == null) {
            ComcabMainForegroundService.stopBluetoothTaximeterPolling()
            devicePaired(device)
        } else if (device.isPaired()) {
            // Read before devicePaired runs, so the comparison below uses the value stored at that
            // moment.
            val currentTaximeter = ComcabPreferencesManager.Bluetooth.taximeter
            devicePaired(device)
            // Polling is started for a different device or when polling has stopped; the same
            // device that is already polling is left alone.
            if (device != currentTaximeter || !taximeterPollRepository.isPolling()) {
                ComcabMainForegroundService.startBluetoothTaximeterPolling()
            }
        } else {
            // The availability check runs in a coroutine, and the state stays Loading until it
            // finishes with either devicePaired or an unrecognized error.
            launch {
                if (ComcabMainForegroundService.checkTaximeterAvailable(device!!)) {
                    devicePaired(device)
                } else {
                    _pairingState.tryEmit(ScreenState.Error.unrecognized())
                }
            }
        }
    }
}
