/*
 * Runs repository polling for one device; the finally block logs on any exit, including
 * cancellation or error.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository.taximeter

import android.bluetooth.BluetoothDevice
import com.telsaria.taxi.mobile.driver.core.log.Logger

internal class PollTask(
    private val repository: TaximeterPollRepository,
    private val device: BluetoothDevice
) {

    suspend fun execute() {
        try {
            repository.poll()
        } finally {
            Logger.d("Task: Poll $device cancelled")
        }
    }
}
