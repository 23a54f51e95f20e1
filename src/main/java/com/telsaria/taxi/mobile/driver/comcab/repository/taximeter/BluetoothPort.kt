package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.io.Closeable
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

/**
 * A serial (RFCOMM) connection to a paired Bluetooth device: the taximeter, the printer or the
 * card terminal. Bytes read by [read] are published on [incomingBytes].
 */
@SuppressLint("MissingPermission")
class BluetoothPort(val device: BluetoothDevice, private val uuid: UUID? = null) : Closeable {

    private var socket: BluetoothSocket? = null

    private val _incomingBytes = MutableSharedFlow<ByteArray>(extraBufferCapacity = 64)
    val incomingBytes: SharedFlow<ByteArray> = _incomingBytes

    /**
     * Returns true once connected; a failed connection throws IOException.
     */
    suspend fun connectAsync(): Boolean = withContext(Dispatchers.IO) {
        val newSocket = device.createRfcommSocketToServiceRecord(uuid ?: SERIAL_PORT_UUID)
        socket = newSocket
        newSocket.connect()
        true
    }

    suspend fun write(bytes: ByteArray) = withContext(Dispatchers.IO) {
        val output = socket?.outputStream ?: throw IOException("Not connected to $device")
        output.write(bytes)
        output.flush()
    }

    /**
     * Reads until the connection closes or the caller is cancelled. A socket read cannot be
     * cancelled, so it only reads what is already available and otherwise waits a little.
     */
    suspend fun read() = withContext(Dispatchers.IO) {
        val input = socket?.inputStream ?: throw IOException("Not connected to $device")
        val buffer = ByteArray(1024)
        while (true) {
            currentCoroutineContext().ensureActive()
            if (input.available() <= 0) {
                delay(READ_WAIT_MS)
                continue
            }
            val count = input.read(buffer)
            if (count < 0) throw IOException("Connection to $device closed")
            if (count > 0) _incomingBytes.emit(buffer.copyOf(count))
        }
    }

    override fun close() {
        try {
            socket?.close()
        } catch (e: IOException) {
            // already closed
        }
        socket = null
    }

    companion object {
        private const val READ_WAIT_MS = 20L
        private val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
