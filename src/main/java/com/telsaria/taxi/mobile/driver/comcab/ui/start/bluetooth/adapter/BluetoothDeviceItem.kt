/*
 * One Bluetooth device row: name, address, optional device object.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.start.bluetooth.adapter

import android.bluetooth.BluetoothDevice

data class BluetoothDeviceItem(
		val name: String,
		val address: String,
		val device: BluetoothDevice? = null
)
