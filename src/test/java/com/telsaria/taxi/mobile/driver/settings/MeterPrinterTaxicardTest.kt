package com.telsaria.taxi.mobile.driver.settings

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.view.View
import androidx.camera.view.PreviewView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardFragment
import com.telsaria.taxi.mobile.driver.ui.main.HamburgerMenuFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import com.telsaria.taxi.mobile.driver.comcab.core.ComcabConfig
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.repository.printerRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardScannerFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.stub.devices.TaximeterDevice
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID

/** Part 13: the Bluetooth taximeter and printer, and the Taxicard scanner. */
class MeterPrinterTaxicardTest : AppTest() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun stopPolling() {
        runBlocking { taximeterPollRepository.stopPolling() }
        scope.cancel()
    }

    private fun pairedDevice(address: String): BluetoothDevice {
        val device = ShadowBluetoothDevice.newInstance(address)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
        return device
    }

    /** The socket the app gets for any device: Robolectric hands out one. */
    private fun socketOf(device: BluetoothDevice) = device.createRfcommSocketToServiceRecord(UUID.randomUUID())

    @Test
    fun pollTheMeterForStatusFareAndDistance() {
        val device = pairedDevice("00:11:22:33:44:55")
        val meter = TaximeterDevice(socketOf(device)).apply { status = TaximeterDevice.Status.HIRED; farePence = 1250; extrasPence = 300 }
        taximeterPollRepository.startPolling(device, scope)
        waitUntil("meter connected") { taximeterPollRepository.connectionState.replayCache[0] == ConnectionState.CONNECTED }
        assertTrue(meter.loggedOn)
        assertEquals(TaximeterStatus.Hired, taximeterPollRepository.taximeterStatus.replayCache[0])
        waitUntil("fare read") { taximeterPollRepository.fare.replayCache[0] == 12.5 }
        assertEquals(3.0, taximeterPollRepository.extras.replayCache[0], 0.001)

        waitUntil("odometer read") { taximeterPollRepository.odometer.replayCache[0] == 100 }
        meter.odometer = 107
        waitUntil("distance counted") { taximeterPollRepository.distance.replayCache[0] == 7 }

        meter.status = TaximeterDevice.Status.STOPPED
        waitUntil("stopped") { taximeterPollRepository.taximeterStatus.replayCache[0] == TaximeterStatus.Stopped }
        runBlocking { taximeterPollRepository.stopPolling() }
        assertEquals(ConnectionState.NOT_CONNECTED, taximeterPollRepository.connectionState.replayCache[0])
        assertTrue(!taximeterPollRepository.isPolling())
    }

    @Test
    fun aMeterThatCannotBeReachedIsAFailure() {
        val device = pairedDevice("00:11:22:33:44:66")
        // the host's link to the meter is down: connecting throws this
        socketOf(device).also { shadowOf(it).setConnectException(java.io.IOException("out of range")) }.close()
        val seen = java.util.concurrent.CopyOnWriteArrayList<TaximeterStatus>()
        scope.launch { taximeterPollRepository.taximeterStatus.collect { seen += it } }
        taximeterPollRepository.startPolling(device, scope)
        waitUntil("meter failure") {
            seen.any { it is TaximeterStatus.MeterFailure } && !taximeterPollRepository.isPolling() &&
                taximeterPollRepository.connectionState.replayCache[0] == ConnectionState.NOT_CONNECTED
        }
    }

    @Test
    fun printAReceipt() {
        assertTrue(runBlocking { printerRepository.printReceipt("x".toByteArray()) } is ScreenState.Error)

        val printer = pairedDevice("00:11:22:33:44:77")
        ComcabPreferencesManager.Bluetooth.printer = printer
        val sink = shadowOf(socketOf(printer)).outputStreamSink
        val receipt = "Fare 12.50\n".toByteArray()
        val state = runBlocking { printerRepository.printReceipt(receipt) }
        assertTrue(state.toString(), state is ScreenState.Success<*>)
        val printed = ByteArray(receipt.size + ComcabConfig.Printer.END_OF_MESSAGE.size)
        var read = 0
        while (read < printed.size) read += sink.read(printed, read, printed.size - read)
        assertEquals(String(receipt + ComcabConfig.Printer.END_OF_MESSAGE), String(printed))
    }

    private fun text(id: Int) = app.getString(id)

    @Test
    fun theTaxicardNumberIsCheckedBeforeTheAddresses() {
        dispatch.driverByLogin("john")!!.settings.add("byodDriver", com.google.gson.JsonPrimitive(true))
        loginToMainScreen()
        val hamburger = waitForFragment<HamburgerMenuFragment>()
        waitUntil("line job button") { hamburger.mapMenuView?.findButtonViewByType(ButtonType.LINE_JOBS) != null }
        hamburger.mapMenuView!!.findButtonViewByType(ButtonType.LINE_JOBS)!!.findViewById<View>(R.id.itemMapMenuLayout_buttonLayout)!!.performClick()
        waitForFragment<TaxicardFragment>()

        // the number is checked locally (not empty), then by the server
        waitUntil("number step") { view<View>(R.id.verifyButton).hasOnClickListeners() }
        click(R.id.verifyButton)
        waitUntil("empty number refused") { view<TextInputLayout>(R.id.taxicardInputLayout).error == text(R.string.taxicardFragment_emptyFieldError) }
        view<EditText>(R.id.taxicardEditText).setText("1234 5678 9012 3456")
        click(R.id.verifyButton)
        waitUntil("addresses step") { view<View>(R.id.taxicardAddressesLayout).visibility == View.VISIBLE }
    }

    @Test
    fun scannerWithoutACameraSaysSo() {
        launch()
        activity.replaceFullscreenFragmentFromRtl(TaxicardScannerFragment(), addToBackStack = true)
        waitUntil("camera message", 30_000) { shownTexts().contains(app.getString(R.string.taxicardScannerFragment_cameraUnavailable)) }
        assertEquals(View.GONE, view<PreviewView>(R.id.cameraPreview).visibility)
    }

    @Test
    fun scannerWithoutCameraPermissionSaysSo() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        launch()
        activity.replaceFullscreenFragmentFromRtl(TaxicardScannerFragment(), addToBackStack = true)
        idle()
        val scanner = fragments().filterIsInstance<TaxicardScannerFragment>().first()
        TaxicardScannerFragment.onPermissionResult(scanner, false)
        idle()
        assertTrue(shownTexts().contains(app.getString(R.string.taxicardScannerFragment_permissionDenied)))
    }
}
