/*
 * Opens and closes the socket the terminal session talks through. connect creates a socket from
 * Device for a fixed UUID and stores it only after its own connect succeeds, so isConnected stays
 * false when a connect attempt fails.
 */
package com.obdatra.sdk.core.internal.terminal.types.miura

import android.bluetooth.BluetoothSocket
import com.obdatra.sdk.android.terminal.miura.api.executor.Connector
import com.obdatra.sdk.core.internal.bluetooth.Device
import java.io.IOException
import java.util.UUID

/**
 * Links the terminal session to a paired terminal over a Bluetooth serial (RFCOMM) socket.
 */
internal class MiuraTerminalDeviceConnector(private val device: Device) : Connector() {

    /**
     * Volatile so that isConnected, called from another thread, sees the socket last set by
     * connect or disconnect.
     */
    @Volatile
    private var socket: BluetoothSocket? = null

    @Throws(IOException::class)
    override fun connect() {
        val newSocket = device.createSocket(SERIAL_PORT_UUID) ?: throw IOException("No socket for ${device.address}")
        newSocket.connect()
        socket = newSocket
    }

    @Throws(IOException::class)
    override fun disconnect() {
        socket?.close()
        socket = null
    }

    override fun isConnected(): Boolean = socket?.isConnected == true

    override fun getDeviceAddress(): String = device.address

    private companion object {
        val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
