/*
 * Checks the Bluetooth taximeter link, the checksum rules for meter replies, and the Taxicard
 * screens. Polling and status collectors run in scope, which runs on the IO dispatcher under a
 * SupervisorJob. After each test, stopPolling stops the repository's polling off the main thread
 * and then cancels the scope, which ends any collector a test launched. The Taxicard tests take
 * TaxicardFragment through its number step and then its address step, and open
 * TaxicardScannerFragment without a camera or without camera permission.
 */
package com.telsaria.taxi.mobile.driver.settings

import android.Manifest
import android.view.View
import androidx.camera.view.PreviewView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.FareResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.OdometerResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.StatusResponseMessage
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.message.TaximeterMessage
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardScannerFragment
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.testing.ShadowBluetoothDeviceLink
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The Bluetooth taximeter's link and replies, and the Taxicard screens. */
class MeterPrinterTaxicardTest : AppTest() {

    /**
     * The SupervisorJob keeps one failing child from cancelling the rest of the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun stopPolling() {
        // Polling is stopped before the scope is cancelled, so the repository is told to stop
        // while its work is still running.
        offTheMainThread("meter disconnected") { taximeterPollRepository.stopPolling() }
        scope.cancel()
    }

    @Test
    fun aMeterThatCannotBeReachedIsAFailure() {
        // the meter is out of range: connecting to it throws this
        val device = ShadowBluetoothDeviceLink.pair("00:11:22:33:44:66") { shadowOf(it).setConnectException(java.io.IOException("out of range")); it.close() }
        // The collector appends on an IO thread while the wait reads the list, so a copy-on-write
        // list is used.
        val seen = java.util.concurrent.CopyOnWriteArrayList<TaximeterStatus>()
        // The collector starts before startPolling, so statuses emitted right after the start are
        // not missed.
        scope.launch { taximeterPollRepository.taximeterStatus.collect { seen += it } }
        taximeterPollRepository.startPolling(device, scope)
        waitUntil("meter failure") {
            // Failure means three things together: a MeterFailure status was seen, polling has
            // stopped, and the first replayed connection state is NOT_CONNECTED.
            seen.any { it is TaximeterStatus.MeterFailure } && !taximeterPollRepository.isPolling() &&
                taximeterPollRepository.connectionState.replayCache[0] == ConnectionState.NOT_CONNECTED
        }
    }

    @Test
    fun meterRepliesAreCheckedBeforeTheyAreRead() {
        // Builds a reply to the request byte from the body plus a checksum. By default the
        // checksum is the XOR of the body bytes, so body 6, 3 gets checksum 6 xor 3 = 5. Passing
        // checksum overrides it. In the later status case 6 xor 2 = 4, so a checksum of 7 is
        // wrong.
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
        // A status reply with a wrong checksum reads as NotInitialized rather than the status its
        // bytes carry. The next check gives a status reply four bytes, one more than the valid
        // three-byte status reply above, and addBytes must refuse them.
        assertEquals(TaximeterStatus.NotInitialized, (reply(5, 6, 2, checksum = 7) as StatusResponseMessage).status)
        // bytes beyond the reply's length are refused
        assertTrue(!TaximeterMessage.responseMessage(5).addBytes(byteArrayOf(6, 1, 7, 0)))
    }

    private fun text(id: Int) = app.getString(id)

    @Test
    fun theTaxicardNumberThenTheAddressesAreChecked() {
        // The setting is added to the driver at dispatch before login, so the session starts with
        // it.
        dispatch.driverByLogin("john")!!.settings.add("byodDriver", com.google.gson.JsonPrimitive(true))
        loginToMainScreen()
        clickHamburger(ButtonType.LINE_JOBS)
        waitForFragment<TaxicardFragment>()

        // the number is checked locally (not empty), then by the server
        waitUntil("number step") { view<View>(R.id.verifyButton).hasOnClickListeners() }
        click(R.id.verifyButton)
        waitUntil("empty number refused") { view<TextInputLayout>(R.id.taxicardInputLayout).error == text(R.string.taxicardFragment_emptyFieldError) }
        view<EditText>(R.id.taxicardEditText).setText("9999 0000 9999 0000")
        click(R.id.verifyButton)
        waitUntil("unknown number refused") { shownTexts().contains("Unknown Taxicard") }
        // Spaces the two clicks on the same button.
        letTheButtonRest()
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

        // editing the number goes back to the number step, where typing on posts no new step
        view<EditText>(R.id.taxicardEditText).setText("1234 5678 9012 345")
        waitUntil("number step again") { view<View>(R.id.taxicardAddressesLayout).visibility == View.GONE }
        // The view model state is read straight from the fragment, so it can be compared by
        // reference.
        val step = fragments().filterIsInstance<TaxicardFragment>().first().viewModel.state
        val shown = step.value
        view<EditText>(R.id.taxicardEditText).setText("1234 5678 9012 3456")
        idle()
        // === checks identity, so even an equal state posted again fails the test.
        assertTrue("the number step was posted again", step.value === shown)
    }

    @Test
    fun scannerWithoutACameraSaysSo() {
        launch()
        activity.replaceFullscreenFragmentFromRtl(TaxicardScannerFragment(), addToBackStack = true)
        // The check on the camera-unavailable text passes an extra 30_000 to the wait, and then
        // the preview must be gone.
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
        // Calls the permission result handler directly with false, without a system dialog.
        TaxicardScannerFragment.onPermissionResult(scanner, false)
        idle()
        assertTrue(shownTexts().contains(app.getString(R.string.taxicardScannerFragment_permissionDenied)))
    }
}
