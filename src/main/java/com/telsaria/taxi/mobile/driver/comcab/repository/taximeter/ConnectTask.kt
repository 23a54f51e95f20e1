/*
 * Opens a Bluetooth port to the device and, if it connects, starts reading, incoming-data
 * observation and polling as three coroutines in the caller's scope; otherwise it throws
 * IOException.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import android.bluetooth.BluetoothDevice
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectTask(
    private val repository: TaximeterPollRepository,
    private val device: BluetoothDevice
) {

    suspend fun execute(scope: CoroutineScope) {
        repository._connectionState.emit(ConnectionState.CONNECTING)
        val port = BluetoothPort(device, null)
        if (port.connectAsync()) {
            // The port is stored before the children launch because PortReadTask reads it from the
            // repository.
            repository.btPort = port
            with(scope) {
                launch { PortReadTask(repository, device).execute() }
                launch { IncomingDataTask(repository, device).execute() }
                launch { PollTask(repository, device).execute() }
            }
        } else {
            throw IOException("Not connected to $device")
        }
    }
}
