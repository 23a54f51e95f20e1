/*
 * Bluetooth helpers: a connection probe for a device, plus read-only properties for an intent's
 * adapter state, a device's display name, and the adapter's discovering and enabled flags.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.BluetoothPort
import com.telsaria.taxi.mobile.driver.core.utils.is30Api
import com.telsaria.taxi.mobile.driver.core.utils.isTrue

/**
 * Any exception counts as a failed probe, and finally closes the port after success, false or a
 * throw.
 */
suspend fun checkDevice(device: BluetoothDevice): Boolean {
    val port = BluetoothPort(device)
    return try {
        port.connectAsync()
    } catch (e: Exception) {
        false
    } finally {
        port.close()
    }
}

/**
 * Returns -1 when the intent has no EXTRA_STATE extra.
 */
val Intent.bluetoothState: Int
    get() = getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)

@get:SuppressLint("MissingPermission", "NewApi")
val BluetoothDevice.deviceName: String?
    get() = (if (is30Api) alias else null) ?: name

@get:SuppressLint("MissingPermission")
val isBluetoothDiscovering: Boolean
    get() = app.bluetoothManager?.adapter?.isDiscovering.isTrue

val isBluetoothEnabled: Boolean
    get() = app.bluetoothManager?.adapter?.isEnabled.isTrue
