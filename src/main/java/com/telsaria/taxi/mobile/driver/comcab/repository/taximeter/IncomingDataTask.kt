/*
 * Runs the repository's incoming-data observation for one device and logs when it ends, whether by
 * return, error or cancellation.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import android.bluetooth.BluetoothDevice
import com.telsaria.taxi.mobile.driver.core.log.Logger

internal class IncomingDataTask(
    private val repository: TaximeterPollRepository,
    private val device: BluetoothDevice
) {

    suspend fun execute() {
        try {
            repository.observeIncomingData()
        } finally {
            Logger.d("Task: Observe incoming data from $device cancelled")
        }
    }
}
