/*
 * Prints a receipt by sending raw bytes to the Bluetooth printer stored in preferences and reports
 * the outcome as a ScreenState.
 */
package com.telsaria.taxi.mobile.driver.comcab.repository

import com.telsaria.taxi.mobile.driver.comcab.core.ComcabConfig
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.BluetoothPort
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.repository.BaseRepository
import com.telsaria.taxi.mobile.driver.v2.comcab.R

import java.io.IOException

class PrinterRepository : BaseRepository() {

    suspend fun printReceipt(data: ByteArray): ScreenState {
        // With no printer stored, this returns the missing-printer error before any connection is
        // attempted.
        val printer = ComcabPreferencesManager.Bluetooth.printer
            ?: return ScreenState.Error(msg = getString(R.string.missing_printer_error))

        return try {
            // use closes the port even when connecting or writing throws.
            BluetoothPort(printer).use {
                it.connectAsync()
                it.write(data)
                // The end-of-message bytes are written after the receipt data.
                it.write(ComcabConfig.Printer.END_OF_MESSAGE)
            }
            ScreenState.Success(Unit)
        } catch (e: IOException) {
            ScreenState.Error(msg = getString(R.string.printer_connection_error))
        }
    }
}
