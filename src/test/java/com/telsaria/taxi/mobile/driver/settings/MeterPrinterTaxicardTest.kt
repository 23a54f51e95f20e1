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
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import com.telsaria.taxi.mobile.driver.comcab.core.ComcabConfig
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.repository.printerRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.FareResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.OdometerResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.StatusResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.TaximeterMessage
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
    fun meterRepliesAreCheckedBeforeTheyAreRead() {
        fun reply(request: Int, vararg body: Int, checksum: Int? = null) = TaximeterMessage.responseMessage(request.toByte()).apply {
            addBytes((body.toList() + (checksum ?: body.reduce { a, b -> a xor b })).map { it.toByte() }.toByteArray())
        }
        val fare = reply(7, 8, 0, 1, 2, 5, 0, 0, 3, 0, 0) as FareResponseMessage
        assertEquals(12.5, fare.fare, 0.001)
        assertEquals(3.0, fare.extras, 0.001)
        assertEquals(1234, (reply(9, 10, 0, 1, 2, 3, 4) as OdometerResponseMessage).odometer)
        assertEquals(TaximeterStatus.Stopped, (reply(5, 6, 3) as StatusResponseMessage).status)
        assertEquals(TaximeterStatus.Off, (reply(5, 6, 9) as StatusResponseMessage).status)
        // a reply garbled on the link (wrong checksum) reads as nothing
        val garbled = reply(7, 8, 0, 1, 2, 5, 0, 0, 3, 0, 0, checksum = 0) as FareResponseMessage
        assertTrue(!garbled.isValid)
        assertEquals(0.0, garbled.fare, 0.0)
        assertEquals(TaximeterStatus.NotInitialized, (reply(5, 6, 2, checksum = 7) as StatusResponseMessage).status)
        // bytes beyond the reply's length are refused
        assertTrue(!TaximeterMessage.responseMessage(5).addBytes(byteArrayOf(6, 1, 7, 0)))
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
    fun theTaxicardNumberThenTheAddressesAreChecked() {
        dispatch.driverByLogin("john")!!.settings.add("byodDriver", com.google.gson.JsonPrimitive(true))
        loginToMainScreen()
        clickHamburger(ButtonType.LINE_JOBS)
        waitForFragment<TaxicardFragment>()

        // the number is checked locally (not empty), then by the server
        waitUntil("number step") { view<View>(R.id.verifyButton).hasOnClickListeners() }
        click(R.id.verifyButton)
        waitUntil("empty number refused") { view<TextInputLayout>(R.id.taxicardInputLayout).error == text(R.string.taxicardFragment_emptyFieldError) }
        view<EditText>(R.id.taxicardEditText).setText("1234 5678 9012 3456")
        click(R.id.verifyButton)
        waitUntil("addresses step") { view<View>(R.id.taxicardAddressesLayout).visibility == View.VISIBLE }

        // addresses must be given, and chosen from the search, before the server checks them
        click(R.id.verifyButton)
        val pickup = view<TextInputLayout>(R.id.pickupInputLayout)
        val destination = view<TextInputLayout>(R.id.destinationInputLayout)
        waitUntil("empty addresses refused") { pickup.error == text(R.string.taxicardFragment_emptyFieldError) && destination.error == pickup.error }
        view<EditText>(R.id.pickupEditText).setText("King's Cross")
        view<EditText>(R.id.destinationEditText).setText("British Museum")
        click(R.id.verifyButton)
        waitUntil("typed addresses refused") { pickup.error == text(R.string.taxicardFragment_incorrectAddressError) && destination.error == pickup.error }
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
