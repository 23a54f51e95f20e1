/*
 * Wraps a nullable BluetoothAdapter and exposes its bonded devices as Device values. The list is
 * rebuilt on every read and is empty when the adapter is absent or switched off. Address lookup
 * ignores case, so aa:bb:cc:dd:ee:ff matches AA:BB:CC:DD:EE:FF.
 */
package com.obdatra.sdk.core.internal.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import com.obdatra.sdk.core.internal.model.BondedDevice

/**
 * The paired devices of the phone's Bluetooth adapter; a phone without Bluetooth has none.
 */
@SuppressLint("MissingPermission")
class DeviceAdapter(private val bluetoothAdapter: BluetoothAdapter?) {

    fun isBluetoothEnabled(): Boolean = bluetoothAdapter?.isEnabled == true

    val bondedDevices: List<Device>
        get() = if (isBluetoothEnabled()) {
            bluetoothAdapter?.bondedDevices.orEmpty().map { BondedDevice(it) }
        } else emptyList()

    fun getBondedDevice(address: String): Device? =
        bondedDevices.firstOrNull { it.address.equals(address, ignoreCase = true) }
}
