/*
 * A Robolectric shadow of BluetoothDevice that returns a newly made BluetoothSocket from every
 * createRfcommSocketToServiceRecord call. If pair registered a callback for the device's address,
 * the callback runs on that socket before the socket is returned. pair creates a device for an
 * address, marks it bonded, enables the default adapter and adds the device to the adapter's
 * bonded set. The callbacks are kept in a companion map keyed by address, so they apply to any
 * device object with the same address and outlast any single instance.
 */
package com.telsaria.taxi.mobile.driver.testing

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The test phone's Bluetooth devices answer every connection, as real ones do: each socket the app opens is a new one
 * (Robolectric hands every device one shared socket, closed for good after the first disconnect), and the device
 * stand-in paired at that address ([pair]) is put on it.
 */
@Implements(BluetoothDevice::class)
class ShadowBluetoothDeviceLink : ShadowBluetoothDevice() {

    @RealObject
    private lateinit var device: BluetoothDevice

    /**
     * The UUID is ignored, so every service record gets the same kind of fresh socket.
     */
    @Implementation
    public override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket =
        Shadow.newInstanceOf(BluetoothSocket::class.java).also { socket -> standIns[device.address]?.invoke(socket) }

    companion object {
        private val standIns = ConcurrentHashMap<String, (BluetoothSocket) -> Unit>()

        /** A device paired with the phone; [standIn] is put on each socket the app opens to it. */
        fun pair(address: String, standIn: ((BluetoothSocket) -> Unit)? = null): BluetoothDevice {
            standIn?.let { standIns[address] = it }
            val device = newInstance(address)
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
            val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)!!.adapter
            shadowOf(adapter).setEnabled(true)
            shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
            return device
        }
    }
}
