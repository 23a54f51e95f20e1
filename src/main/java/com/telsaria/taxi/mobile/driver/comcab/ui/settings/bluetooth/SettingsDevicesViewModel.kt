/*
 * Tracks the Bluetooth taximeter, printer and payment terminal for a settings screen, exposing
 * each one as a StateFlow that pairs the device saved in preferences with its ConnectionState. The
 * taximeter state only mirrors the poll repository's connection flow, which is collected from
 * init. Connecting or disconnecting the taximeter just starts or stops polling in the foreground
 * service. The printer and terminal are checked directly with checkDevice: each emits CONNECTING,
 * then the result. refreshDevices re-reads all three.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth

import android.bluetooth.BluetoothDevice
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager.Bluetooth
import com.telsaria.taxi.mobile.driver.comcab.core.utils.checkDevice
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class SettingsDevicesViewModel : BaseViewModel() {
    /**
     * Each flow starts NOT_CONNECTED with the device saved at construction. Later emissions
     * re-read the preference, so a newly chosen device replaces it.
     */
    private val _taximeterState: MutableStateFlow<Pair<BluetoothDevice?, ConnectionState>> =
        MutableStateFlow(Bluetooth.taximeter to ConnectionState.NOT_CONNECTED)
    val taximeterState: StateFlow<Pair<BluetoothDevice?, ConnectionState>> = _taximeterState.asStateFlow()

    private val _printerState: MutableStateFlow<Pair<BluetoothDevice?, ConnectionState>> =
        MutableStateFlow(Bluetooth.printer to ConnectionState.NOT_CONNECTED)
    val printerState: StateFlow<Pair<BluetoothDevice?, ConnectionState>> = _printerState.asStateFlow()

    private val _terminalState: MutableStateFlow<Pair<BluetoothDevice?, ConnectionState>> =
        MutableStateFlow(Bluetooth.paymentTerminal to ConnectionState.NOT_CONNECTED)
    val terminalState: StateFlow<Pair<BluetoothDevice?, ConnectionState>> = _terminalState.asStateFlow()

    init {
        launch {
            // Only changed repository states pass, each paired with the taximeter stored at that
            // moment.
            taximeterPollRepository.connectionState.distinctUntilChanged().collect {
                _taximeterState.tryEmit(Bluetooth.taximeter to it)
            }
        }
    }

    private suspend fun connectPrinterAsync() {
        if (Bluetooth.printer == null) {
            return
        }
        // A recheck is skipped only when the connected device has the same address as the stored
        // one, so choosing a different printer forces a new check.
        if (_printerState.value.second == ConnectionState.CONNECTED && _printerState.value.first?.address == Bluetooth.printer?.address) {
            return
        }
        _printerState.tryEmit(Bluetooth.printer to ConnectionState.CONNECTING)

        // The printer is read again here rather than captured, so it may differ from the one
        // tested above.
        val connected = Bluetooth.printer?.let { checkDevice(it) }.isTrue()
        _printerState.tryEmit(
            Bluetooth.printer to if (connected) {
                ConnectionState.CONNECTED
            } else {
                ConnectionState.NOT_CONNECTED
            }
        )
    }

    private suspend fun connectTerminalAsync() {
        if (Bluetooth.paymentTerminal == null) {
            // Unlike the printer path, a missing terminal clears the shown device to null.
            _terminalState.tryEmit(null to ConnectionState.NOT_CONNECTED)
            return
        }
        if (_terminalState.value.second == ConnectionState.CONNECTED && _terminalState.value.first?.address == Bluetooth.paymentTerminal?.address) {
            // The stored terminal is emitted again as CONNECTED instead of being rechecked.
            _terminalState.tryEmit(Bluetooth.paymentTerminal to ConnectionState.CONNECTED)
            return
        }
        _terminalState.tryEmit(Bluetooth.paymentTerminal to ConnectionState.CONNECTING)

        val connected = Bluetooth.paymentTerminal?.let { checkDevice(it) }.isTrue()
        _terminalState.tryEmit(
            Bluetooth.paymentTerminal to if (connected) {
                ConnectionState.CONNECTED
            } else {
                ConnectionState.NOT_CONNECTED
            }
        )
    }

    fun connectTaximeter() {
        if (Bluetooth.taximeter == null) {
            return
        }
        // State is not set here; it changes once the repository flow reports, through the
        // collector in init.
        ComcabMainForegroundService.startBluetoothTaximeterPolling()
    }

    fun refreshDevices() {
        // replayCache[0] needs the repository flow to hold a replayed value; an empty cache makes
        // the index throw.
        _taximeterState.tryEmit(
            Bluetooth.taximeter to taximeterPollRepository.connectionState.replayCache[0]
        )
        launch {
            // Both checks run in order in one coroutine, so the printer check waits for the
            // terminal check to finish.
            connectTerminalAsync()
            connectPrinterAsync()
        }
    }

    fun connectPrinter() {
        launch { connectPrinterAsync() }
    }

    fun connectTerminal() {
        launch { connectTerminalAsync() }
    }

    fun disconnectTaximeter() {
        // The resulting state change arrives through the repository flow, not from this call.
        ComcabMainForegroundService.stopBluetoothTaximeterPolling()
    }
}
