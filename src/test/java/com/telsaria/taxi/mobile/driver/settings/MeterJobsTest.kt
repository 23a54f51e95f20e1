/*
 * Tests the job flow of drivers whose fare comes from a Bluetooth taximeter rather than the app.
 * startWithMeter pairs fake meter and printer devices through ShadowBluetoothDeviceLink, picks
 * them during login, and starts the foreground service that polls the meter. Each test then
 * changes the fake meter's status, fare or odometer and waits for the polling repository, the
 * current booking and the dispatch server to follow. Other tests cover prices typed by hand,
 * street-hail finishes by card or cash, Taxicard jobs, printed receipts and spoken messages.
 * stopMeter must run after any test that started the service, so that no polling carries over into
 * the next test.
 */
package com.telsaria.taxi.mobile.driver.settings

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.telsaria.taxi.mobile.driver.chat.clickText
import com.telsaria.taxi.mobile.driver.comcab.core.ComcabConfig
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.ui.HipsActivity
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.ComcabAtDropOffMeterPriceDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.edit.ComcabAtPickupOrPobMeterPriceDialog
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.ComcabFinalPriceDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.finish.SelectReceiptTypeDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.bluetooth.SettingsDevicesFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.main.views.ComcabHamburgerMenuView
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.jobflow.JobFlowTest
import com.telsaria.taxi.mobile.driver.stub.devices.PrinterDevice
import com.telsaria.taxi.mobile.driver.stub.devices.TaximeterDevice
import com.telsaria.taxi.mobile.driver.testing.ShadowBluetoothDeviceLink
import com.telsaria.taxi.mobile.driver.services.runTheStartedService
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.main.LineJobServiceListDialog
import com.telsaria.taxi.mobile.driver.v2.comcab.R
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.SelectPickupAddressDialog
import com.telsaria.taxi.mobile.driver.comcab.ui.job.taxicard.TaxicardFragment
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import android.view.inputmethod.EditorInfo
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowTextToSpeech
import java.math.BigDecimal

/** Jobs driven by the hardware taximeter (the app's service polls it), meter prices, street-hail finishes, printed receipts and spoken messages. */
class MeterJobsTest : JobFlowTest() {

    private val meter = TaximeterDevice()
    private val printer = PrinterDevice()
    /**
     * This is set only by tests that start the foreground service; stopMeter does nothing while it
     * is null.
     */
    private var service: ServiceController<ComcabMainForegroundService>? = null

    @After
    fun stopMeter() {
        if (service == null) return
        // Polling is stopped first and the service is destroyed only once the repository reports
        // it idle, so a poll in flight ends before the service goes away.
        ComcabMainForegroundService.stopBluetoothTaximeterPolling()
        waitUntil("meter released") { !taximeterPollRepository.isPolling() }
        service!!.destroy()
    }

    /**
     * Logs in as a driver with a hardware meter (not BYOD), picked on the Bluetooth devices screen (with the printer
     * where asked); the app's own service then polls the meter.
     */
    private fun startWithMeter(withPrinter: Boolean = false) {
        PreferencesManager.AppSettings.Display.jobActionButtonsMode = "SHORT_CLICK"
        // This preference persists across tests, so it is reset here to give every login the same
        // path through the screens.
        PreferencesManager.Common.System.isTermsAndConditionsAgreed = false
        // Each paired address routes its Bluetooth connection to the matching fake device's
        // connect; the printer is paired even when the test does not pick it.
        val meterDevice = ShadowBluetoothDeviceLink.pair("00:11:22:33:44:88", meter::connect)
        val printerDevice = ShadowBluetoothDeviceLink.pair("00:11:22:33:44:77", printer::connect)
        // The devices are picked inside the login flow, before the main screen is reached.
        loginToMainScreen {
            pickDevice(R.id.taximeterLayout, meterDevice)
            if (withPrinter) pickDevice(R.id.printerLayout, printerDevice)
        }
        service = runTheStartedService()
        // The test goes on only once the service's polling has actually connected to the fake
        // meter.
        waitUntil("meter polled by the service", 30_000) { taximeterPollRepository.connectionState.replayCache[0] == ConnectionState.CONNECTED }
    }

    /**
     * This is an edit applied to the job's JSON before it is dispatched: it puts the job's price
     * under the hardware meter and turns off the split-payment reminder so no extra dialog
     * appears.
     */
    private val hardwareMeter: JsonObject.() -> Unit = {
        o("price")!!.addProperty("taximeterMode", "HARDWARE")
        o("price")!!.o("settings")!!.addProperty("showSplitPaymentReminder", false)
    }

    /** The SavePriceAndDistance records the stand-in got for the job, by status. */
    private fun meterRecords(job: com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState.Job) =
        synchronized(dispatch) { job.meter.filter { it.has("status") }.associate { it.str("status")!! to (it.get("price").asDouble to it.get("distance").asInt) } }

    @Test
    fun aStreetHailStartedByTheMeterEndsWhenTheMeterStopsAndIsFreed() {
        startWithMeter()
        moveTo(places[0].lat, places[0].lng)
        // A street hail can only start once the driver record reports line jobs as available,
        // which needs the driver at the first place.
        waitUntil("driver free for street hails") { runBlocking { driverRepository.getDriver() }.isLineJobsAvailable() }
        meter.status = TaximeterDevice.Status.HIRED
        // Setting the meter to hired with no job in work makes the app offer a service list for a
        // new street hail.
        waitForFragment<LineJobServiceListDialog>(30_000)
        clickText("Estate")
        // Each check runs a sync so the new street hail reaches the server and comes back as
        // passenger on board.
        waitUntil("street hail under way in the app", 30_000) { sync(); currentBooking()?.status == JobStatus.PASSENGER_ON_BOARD }
        // The hail is found among the driver's active jobs by its lineJob flag and the chosen
        // Estate service; single fails if there are none or several.
        val job = dispatch.activeJobs(john.id).single { it.doc.o("journey")!!.get("lineJob").asBoolean && it.doc.o("service")?.str("name") == "Estate" }
        meter.farePence = 1250
        moveTo(places[3].lat, places[3].lng)
        meter.status = TaximeterDevice.Status.STOPPED
        // Stopping the meter moves the job to drop-off without any tap.
        waitUntil("at drop-off by the meter", 30_000) { currentBooking()?.status == JobStatus.AT_DROP_OFF }
        // The meter's 1250 pence must arrive as 12.5; compareTo is used because BigDecimal equals
        // would tell 12.50 from 12.5.
        waitForServer("meter price on the server") { job.doc.o("price")!!.get("hardwareMeterPrice")?.asBigDecimal?.compareTo(BigDecimal("12.5")) == 0 }
        // Putting the meter back to for-hire leads to the finish confirmation.
        meter.status = TaximeterDevice.Status.FOR_HIRE
        confirmFinish(30_000)
        waitUntil("job finished", 30_000) { job.status == "FINISHED" }
    }

    @Test
    fun fareAndDistanceAreCapturedAtPickupAndPassengerOnBoard() {
        // The dispatch server asks for the meter price at these three statuses, so a record is
        // expected at each of them.
        dispatch.meterPriceRequestStatuses = listOf("AT_PICKUP", "POB", "AT_DROP_OFF")
        startWithMeter()
        val job = acceptedJob(edit = hardwareMeter)
        meter.farePence = 500
        meter.status = TaximeterDevice.Status.HIRED
        waitUntil("meter running") {
            // Pickup is reached only after the repository shows the 500 pence as 5.0, so the
            // pickup record holds that fare.
            taximeterPollRepository.taximeterStatus.replayCache[0] == TaximeterStatus.Hired && taximeterPollRepository.fare.replayCache[0] == 5.0
        }
        moveThrough(JobStatus.AT_PICKUP)
        meter.farePence = 820
        meter.odometer = 103
        waitUntil("meter moved") { taximeterPollRepository.distance.replayCache[0] == 3 && taximeterPollRepository.fare.replayCache[0] == 8.2 }
        moveThrough(JobStatus.PASSENGER_ON_BOARD)
        assertEquals(8.2, currentBooking()!!.comcabBooking.farePob!!, 0.001)
        // Only two records exist at this point, AT_PICKUP and POB, because drop-off has not been
        // reached yet.
        waitForServer("meter data on the server", 30_000) { meterRecords(job).size == 2 }
        assertEquals(5.0 to 0, meterRecords(job)["AT_PICKUP"])
        assertEquals(8.2 to 3, meterRecords(job)["POB"])

        // while the meter runs, drop-off is not set by hand
        statusViewModel.onChangeStatusAction(JobStatus.AT_DROP_OFF)
        waitUntil("drop-off refused") { shownTexts().contains(app.getString(R.string.manual_switch_to_drop_off_message)) }
        assertEquals(JobStatus.PASSENGER_ON_BOARD, currentBooking()!!.status)
    }

    @Test
    fun theFinishedJobsReceiptIsPrinted() {
        startWithMeter(withPrinter = true)
        val job = acceptedJob()
        moveThrough(JobStatus.AT_PICKUP, JobStatus.PASSENGER_ON_BOARD, JobStatus.AT_DROP_OFF)
        statusViewModel.onChangeStatusAction(JobStatus.FINISHED)
        confirmFinish(30_000)
        // Confirming the final price leads to the receipt choice, where the customer copy is sent
        // to the printer.
        waitForFragment<ComcabFinalPriceDialog>(30_000).click(R.id.positiveButton)
        waitForFragment<SelectReceiptTypeDialog>().click(R.id.printCustomerCopyButton)
        // printer.printed gathers everything sent to the printer, and the end-of-message bytes
        // mark that the receipt is complete.
        waitUntil("receipt printed", 30_000) { printer.printed.endsWith(String(ComcabConfig.Printer.END_OF_MESSAGE)) }
        assertTrue(printer.printed, printer.printed.startsWith("RECEIPT (Customer copy)\nJob ${job.number}\n"))
    }

    @Test
    fun meterPriceIsEnteredByHandAtPickup() {
        dispatch.meterPriceRequestStatuses = listOf("AT_PICKUP")
        startWorking()
        val job = acceptedJob(edit = hardwareMeter)
        statusViewModel.onChangeStatusAction(JobStatus.AT_PICKUP)
        val dialog = waitForFragment<ComcabAtPickupOrPobMeterPriceDialog>()
        waitUntil("price field") { dialog.view?.findViewById<EditText>(R.id.amountEditText)?.isShown == true }
        // The typed digits are read as pence: 450 becomes a fare of 4.5.
        dialog.requireView().findViewById<EditText>(R.id.amountEditText)!!.setText("450")
        positive(dialog)
        waitUntil("at pickup", 30_000) { currentBooking()?.status == JobStatus.AT_PICKUP }
        assertEquals(4.5, currentBooking()!!.comcabBooking.fareAtPickup!!, 0.001)
        waitForServer("price on the server", 30_000) { meterRecords(job)["AT_PICKUP"]?.first == 4.5 }
    }

    /**
     * Builds a street hail with a 0.00 price and the split-payment reminder turned off, then moves
     * it to drop-off, where the finish buttons appear.
     */
    private fun streetHailAtDropOff() = acceptedJob(JobSpec(places[0], places[3], price = BigDecimal("0.00"), lineJob = true)) {
        o("price")!!.o("settings")!!.addProperty("showSplitPaymentReminder", false)
    }.also { moveThrough(JobStatus.AT_PICKUP, JobStatus.PASSENGER_ON_BOARD, JobStatus.AT_DROP_OFF) }

    @Test
    fun streetHailByCardAsksForTheMeterPriceAndTakesThePayment() {
        startWorking()
        val job = streetHailAtDropOff()
        waitUntil("card finish button") { view<View>(R.id.cardFinishButton).isShown }
        click(R.id.cardFinishButton)
        val dialog = waitForFragment<ComcabAtDropOffMeterPriceDialog>()
        waitUntil("price field") { dialog.view?.findViewById<EditText>(R.id.amountEditText)?.isShown == true }
        dialog.requireView().findViewById<EditText>(R.id.amountEditText)!!.setText("1875")
        positive(dialog)
        // The 1875 typed in the dialog arrives on the server as 18.75.
        waitUntil("meter price on the server", 30_000) { job.doc.o("price")!!.get("hardwareMeterPrice")?.asBigDecimal?.compareTo(BigDecimal("18.75")) == 0 }
        waitUntil("card payment started", 30_000) {
            // The card payment is handed to HipsActivity, which is started for a result.
            shadowOf(activity).nextStartedActivityForResult?.intent?.component?.className == HipsActivity::class.java.name
        }
    }

    @Test
    fun streetHailIsFinishedAsCashByALongPress() {
        startWorking()
        val job = streetHailAtDropOff()
        waitUntil("cash finish button") { view<View>(R.id.cashFinishButton).isShown }
        click(R.id.cashFinishButton)
        // A short click on the cash button does not finish the job; only the long press below
        // does.
        assertEquals(JobStatus.AT_DROP_OFF, currentBooking()!!.status)
        view<View>(R.id.cashFinishButton).performLongClick()
        idle()
        confirmFinish(30_000)
        waitUntil("finished as cash", 30_000) {
            // The job must end with exactly one payment type, CASH.
            job.status == "FINISHED" && job.doc.o("price")!!.getAsJsonArray("paymentTypes").objects().map { it.str("code") } == listOf("CASH")
        }
    }

    /** Enters the Taxicard number and goes on to the addresses step. */
    private fun taxicardNumber() {
        waitForFragment<TaxicardFragment>()
        // The step counts as ready only once the verify button has a click listener attached.
        waitUntil("number step") { view<View>(R.id.verifyButton).hasOnClickListeners() }
        // The number is typed with spaces; the server-side checks below expect the same digits
        // without them, 1234567890123456.
        view<EditText>(R.id.taxicardEditText).setText("1234 5678 9012 3456")
        click(R.id.verifyButton)
        waitUntil("addresses step") { view<View>(R.id.taxicardAddressesLayout).visibility == View.VISIBLE }
    }

    /** Checks the addresses, waits for the trips and creates (or switches) the job. */
    private fun taxicardTrip() {
        // The first verify checks the addresses; the second, once trips are shown, creates the job
        // or switches it.
        click(R.id.verifyButton)
        waitUntil("trips shown") { view<View>(R.id.tripsViewLayout).visibility == View.VISIBLE }
        click(R.id.verifyButton)
    }

    @Test
    fun createATaxicardJob() {
        startWorking()
        clickHamburger(ButtonType.LINE_JOBS)
        taxicardNumber()
        // The driver is placed at the first place before the pickup field is opened, and that
        // place is then chosen by its caption in the pickup dialog.
        moveTo(places[0].lat, places[0].lng)
        idle()
        click(R.id.pickupEditText)
        waitForFragment<SelectPickupAddressDialog>()
        clickText(places[0].caption)
        view<EditText>(R.id.destinationEditText).apply { setText("Museum"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil("destinations listed") { shadowOf(app).latestPopupWindow?.isShowing == true }
        (shadowOf(app).latestPopupWindow!!.contentView as android.widget.ListView).performItemClick(null, 0, 0)
        idle()
        taxicardTrip()
        waitUntil("Taxicard job on the server") {
            // The new job carries the card number in extBooking and ends at the fourth place's
            // address.
            dispatch.activeJobs(john.id).any { it.doc.o("extBooking")?.str("taxicard") == "1234567890123456" && it.doc.a("stops").objects().last().o("address")!!.str("caption") == places[3].caption }
        }
    }

    @Test
    fun switchAStreetHailToTaxicard() {
        startWorking()
        val job = acceptedJob(JobSpec(places[0], places[3], price = BigDecimal("0.00"), lineJob = true))
        val details = waitForFragment<JobDetailsFragment>()
        waitUntil("Taxicard button") { details.view?.findViewById<View>(R.id.taxicardButton)?.isShown == true }
        details.requireView().findViewById<View>(R.id.taxicardButton)!!.performClick()
        idle()
        taxicardNumber()
        // The Taxicard screen starts with the street hail's destination already filled in.
        assertEquals(places[3].caption, view<EditText>(R.id.destinationEditText).text.toString())
        taxicardTrip()
        // Switching keeps the same job on the server and adds the card number to it.
        waitUntil("switched on the server") { job.doc.o("extBooking")?.str("taxicard") == "1234567890123456" }
    }

    @Test
    fun radioOnlyModeIsSpoken() {
        loginToMainScreen()
        clickHamburger(ComcabHamburgerMenuView.ButtonType.RADIO_MODE)
        positive(waitForFragment<ConfirmDialog>())
        // Confirming saves radioOnly in the driver's preferences held by the dispatch server.
        waitUntil("radio-only saved") { john.preferences?.get("radioOnly")?.asBoolean == true }
        val tts: TextToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance()!!
        // The success message is also spoken through the last TextToSpeech instance the app
        // created.
        waitUntil("spoken") { shadowOf(tts).lastSpokenText == app.getString(R.string.hamburgerMenuFragment_switchRadioOnlyModeOnSuccess) }
    }

    @Test
    fun aTaximeterPickedInTheSettingsIsPolledByTheService() {
        PreferencesManager.Common.System.isTermsAndConditionsAgreed = false // a field that outlives the previous test
        val meterDevice = ShadowBluetoothDeviceLink.pair("00:11:22:33:44:88", meter::connect)
        loginToMainScreen()
        // Here the service runs before any meter is chosen, so the test shows it picks up a device
        // selected later in the settings.
        service = runTheStartedService()
        openSettings()
        clickText(app.getString(R.string.settingsFragment_bluetoothDevices))
        waitForFragment<SettingsDevicesFragment>()
        pickDevice(R.id.taximeterLayout, meterDevice)
        val connected = app.getString(R.string.devicesSettingsFragment_connectionState_connected)
        // Both the fake meter's logged-on state and the connected label in the taximeter row must
        // show.
        waitUntil("meter polled by the service", 30_000) { meter.loggedOn && connected in shownTexts(view(R.id.taximeterLayout)) }
        assertTrue(view<TextView>(R.id.taximeterDeviceTextView).text.contains(meterDevice.address))
    }
}
