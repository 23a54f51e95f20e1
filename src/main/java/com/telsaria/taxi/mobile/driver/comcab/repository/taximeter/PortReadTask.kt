/*
 * Reads from the repository's current Bluetooth port in a coroutine and logs when reading ends.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import android.bluetooth.BluetoothDevice
import com.telsaria.taxi.mobile.driver.core.log.Logger

internal class PortReadTask(
    private val repository: TaximeterPollRepository,
    private val device: BluetoothDevice
) {

    suspend fun execute() {
        try {
            // Does nothing if no port has been stored yet.
            repository.btPort?.read()
        } finally {
            Logger.d("Task: Read data from $device cancelled")
        }
    }
}
