/*
 * Drives the details screen of an accepted job through its booking edits. Each edit is checked in
 * the server's copy of the job, read through job.doc once waitForServer sees it, and also on the
 * driver's screen or in currentBooking(). Every test calls startWorking first and then
 * acceptedJob, whose builder block patches the job document before the driver gets it. Small
 * helpers wrap each tap: they wait for the view or dialog, click it, then call idle() so that
 * queued main-thread work runs before the next step. meterScope is shared with the @After method,
 * which stops meter polling and cancels the scope after every test.
 */
package com.telsaria.taxi.mobile.driver.jobflow

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.chat.clickText
import com.telsaria.taxi.mobile.driver.databinding.LayoutJobDetailsBinding
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.arr
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.obj
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.job.details.AlertsListFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.AddPriceExtrasDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangeAccountDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangePaymentTypeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChangeServiceDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.ChooseExtrasActionDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.DriverNotesMenuDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditAsDirectedTimeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditDriverNotesDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditPriceExtrasDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemoveDriverNotesDialog
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinishJobDialog
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.TaximeterStatus
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.stub.devices.TaximeterDevice
import com.telsaria.taxi.mobile.driver.testing.ShadowBluetoothDeviceLink
import com.telsaria.taxi.mobile.driver.ui.job.edit.MeterPriceDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/** The driver edits the booking fields of the job in hand; each edit reaches the stand-in's booking. */
class JobEditBookingTest : JobFlowTest() {

    /**
     * New identifiers for each test instance. They go into the account settings and are used again
     * to check which account or service was picked; only their equality matters.
     */
    private val acme = UUID.randomUUID()
    private val globex = UUID.randomUUID()
    private val saloon = UUID.randomUUID()
    private val estate = UUID.randomUUID()

    /**
     * The binding is looked up again on every call, so each wait condition reads the current
     * fragment's binding rather than one captured earlier.
     */
    private fun details(): LayoutJobDetailsBinding = waitForFragment<JobDetailsFragment>().fullDetailsBinding

    /**
     * Waits until the exact string is among the texts shown in the fragment's view. contains works
     * on the collection of texts, so a partial match does not count.
     */
    private fun shownIn(fragment: Fragment, text: String) = waitUntil("\"$text\" shown") { shownTexts(fragment.requireView()).contains(text) }

    /** A line job on Acme's account, which Globex may take over; Acme offers two services. */
    private fun lineJobOnAcme() = acceptedJob(JobSpec(places[0], places[3], price = BigDecimal("20.00"), lineJob = true)) {
        // Two accounts are offered. acme lists saloon and estate as available services, and globex
        // lists only saloon. The job itself sits on acme.
        add("account", obj("id" to acme, "name" to "Acme", "number" to "ACM", "settings" to obj(
            "allowChange" to true, "voucherRequired" to false,
            "availableAccounts" to arr(obj("id" to acme, "name" to "Acme", "availableServices" to listOf(saloon, estate)),
                obj("id" to globex, "name" to "Globex", "availableServices" to listOf(saloon))),
            "availableServices" to arr(obj("id" to saloon, "name" to "Saloon", "imageType" to "SALOON"), obj("id" to estate, "name" to "Estate", "imageType" to "ESTATE")),
        )))
        // The job starts on saloon, so picking estate later is a real change on the server.
        add("service", obj("id" to saloon, "name" to "Saloon", "type" to "PASSENGER"))
    }

    /**
     * Opens the account picker from the details screen. It returns only after the globex row is
     * shown, so callers can click either account row straight away.
     */
    private fun openAccounts(): ChangeAccountDialog {
        waitUntil("change account offered") { details().accountView.binding.changeAccountButton.isShown }
        details().accountView.binding.changeAccountButton.performClick()
        idle()
        return waitForFragment<ChangeAccountDialog>().also { shownIn(it, "Globex") }
    }

    @Test
    fun changeTheAccount() {
        startWorking()
        val job = lineJobOnAcme()
        // Picking the other account is the whole edit. The server's account name must then follow,
        // and the details screen must show the new name.
        clickText("Globex", openAccounts().requireView())
        waitForServer("account changed") { job.doc.o("account")!!.str("name") == "Globex" }
        waitUntil("new account shown") { details().accountView.binding.accountNameTextView.text == "Globex" }
    }

    @Test
    fun changeTheServiceOfALineJob() {
        startWorking()
        val job = lineJobOnAcme()
        // Picking the job's current account does not close the edit. The service picker opens next
        // and offers estate from acme's service list.
        clickText("Acme", openAccounts().requireView())
        val services = waitForFragment<ChangeServiceDialog>()
        shownIn(services, "Estate")
        clickText("Estate", services.requireView())
        waitForServer("service changed") { job.doc.o("service")!!.str("name") == "Estate" }
        // Besides the server copy, the locally stored booking must carry the new service name too.
        assertEquals("Estate", currentBooking()!!.service!!.name)
    }

    /** Counts, from before the note editor opens, the times its field is filled (the stored note arrives after it shows). */
    private fun noteFills() = AtomicInteger().also { fills ->
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The callback is registered as recursive, so the editor is seen wherever it is shown.
            // Every text change on its notes field bumps the count, including the app's own fill
            // with the stored note.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                if (f is EditDriverNotesDialog) f.binding.notesEditText.doAfterTextChanged { fills.incrementAndGet() }
            }
        }, true)
    }

    /**
     * Waiting for at least one fill before typing keeps the late load of the stored note from
     * overwriting the driver's text.
     */
    private fun writeNote(text: String, fills: AtomicInteger) {
        val editor = waitForFragment<EditDriverNotesDialog>()
        waitUntil("stored note loaded") { fills.get() > 0 }
        editor.binding.notesEditText.setText(text)
        positive(editor)
    }

    /**
     * Tapping a note that exists opens a menu, not the editor. item is a string resource, matched
     * by its shown text.
     */
    private fun noteMenu(item: Int) {
        waitUntil("note shown") { details().driverNoteView.binding.notesTextView.isShown }
        details().driverNoteView.performClick()
        idle()
        clickText(app.getString(item), waitForFragment<DriverNotesMenuDialog>().requireView())
    }

    @Test
    fun addEditAndRemoveTheDriversNote() {
        startWorking()
        val fills = noteFills()
        val job = acceptedJob(JobSpec(places[0], places[3], price = BigDecimal("20.00")))
        // With no note yet, tapping the note area opens the editor directly; noteMenu, by
        // contrast, needs a note to be shown.
        details().driverNoteView.performClick()
        idle()
        writeNote("Side door", fills)
        waitForServer("note added") { job.doc.str("notes") == "Side door" }

        // Reset so that writeNote waits for a fresh fill of the editor opened for the edit, not
        // the count left from the first one.
        fills.set(0)
        noteMenu(R.string.jobDetails_notes_edit_note_menu)
        writeNote("Back door", fills)
        waitForServer("note edited") { job.doc.str("notes") == "Back door" }

        noteMenu(R.string.jobDetails_notes_remove_note_menu)
        positive(waitForFragment<RemoveDriverNotesDialog>())
        // After removal, str is expected to give null for notes, and the note text must disappear
        // from the screen.
        waitForServer("note removed") { job.doc.str("notes") == null }
        waitUntil("no note shown") { !details().driverNoteView.binding.notesTextView.isShown }
    }

    /**
     * The add button sits inside the extras divider view, so it is reached through that view once
     * it is shown.
     */
    private fun openExtras() {
        waitUntil("extras button") { details().priceView.binding.addExtraDividerView.isShown }
        details().priceView.binding.addExtraDividerView.findViewById<View>(R.id.addButton)!!.performClick()
        idle()
    }

    /**
     * Builds one extra that the driver may edit and remove. The amount is parsed from a string, so
     * its scale is kept (3.50 stays 3.50).
     */
    private fun extra(name: String, code: String, amount: String) = obj(
        "id" to UUID.randomUUID(), "name" to name, "code" to code, "amount" to BigDecimal(amount),
        "settings" to obj("allowEdit" to true, "allowRemove" to true),
    )

    @Test
    fun addAPriceExtra() {
        startWorking()
        val job = acceptedJob(spec())
        openExtras()
        val dialog = waitForFragment<AddPriceExtrasDialog>()
        // Waiting must be among the extras the dialog offers. The amount field appearing confirms
        // the row was chosen before the dialog is confirmed.
        shownIn(dialog, "Waiting")
        clickText("Waiting", dialog.requireView())
        waitUntil("amount offered") { dialog.requireView().findViewById<View>(R.id.amountLayout)!!.isShown }
        positive(dialog)
        waitForServer("extra added") { job.doc.o("price")!!.a("extras").objects().map { it.str("name") } == listOf("Waiting") }
        // The price view shows each extra as name, colon, amount. The row is found by its prefix
        // and then checked for the amount the driver accepted without typing.
        waitUntil("extra shown") { shownTexts(details().priceView).any { it.startsWith("Waiting:") && it.contains("2.00") } }
    }

    /** The rule: the stand-in sums the fare and the extras, and the driver sees the new total. */
    @Test
    fun editAndRemovePriceExtrasAndSeeTheirSum() {
        startWorking()
        // The 25.50 total equals a 20.00 fare plus 2.00 and 3.50, the same fare that the later
        // 24.00 total assumes.
        val job = acceptedJob(spec()) {
            val price = o("price")!!
            price.add("extras", arr(extra("Waiting", "WAITING", "2.00"), extra("Parking", "PARKING", "3.50")))
            price.addProperty("totalPrice", BigDecimal("25.50"))
        }
        openExtras()
        clickText(app.getString(R.string.chooseExtraAction_editExtra), waitForFragment<ChooseExtrasActionDialog>().requireView())
        val dialog = waitForFragment<EditPriceExtrasDialog>()
        shownIn(dialog, "Parking")
        // Rows are searched only among the recycler's attached children, matched by their shown
        // name.
        val recycler = dialog.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.extrasRecycler)!!
        fun row(name: String) = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { shownTexts(it).contains(name) }
        // The amount is typed in minor units: 400 is expected back on the server as 4.00.
        row("Waiting").findViewById<EditText>(R.id.extraAmountEditText)!!.setText("400")
        idle()
        // Tapping the checkbox area takes Parking off. The next wait confirms the row has left the
        // list before the dialog is confirmed.
        row("Parking").findViewById<View>(R.id.checkBoxLayout)!!.performClick()
        waitUntil("parking taken off") { !shownTexts(dialog.requireView()).contains("Parking") }
        positive(dialog)
        // Amounts are compared as doubles, so 4.0 matches whatever scale the server stores.
        waitForServer("extras changed") {
            job.doc.o("price")!!.a("extras").objects().map { it.str("name") to it.get("amount").asBigDecimal.toDouble() } == listOf("Waiting" to 4.0)
        }
        // compareTo ignores scale. 20.00 fare + 4.00 Waiting, with Parking removed, gives 24.00.
        assertEquals(0, BigDecimal("24.00").compareTo(job.doc.o("price")!!.get("totalPrice").asBigDecimal))
        // The new total must reach the screen, not just the server. sync() runs on each retry
        // before the texts are read.
        waitUntil("new total shown") { sync(); shownTexts(details().priceView).any { it.contains("24.00") } }
    }

    @Test
    fun changeThePaymentType() {
        startWorking()
        val job = acceptedJob(spec())
        // The finish dialog, and with it the payment button, is requested from the drop-off state.
        moveThrough(JobStatus.AT_PICKUP, JobStatus.PASSENGER_ON_BOARD, JobStatus.AT_DROP_OFF)
        statusViewModel.onChangeStatusAction(JobStatus.FINISHED)
        val finish = waitForFragment<FinishJobDialog>()
        waitUntil("payment button") { finish.binding.paymentButton.isShown }
        // a booking update posted at the same moment may swallow the dialog request: tap again after 2 s, as the driver would
        var tapped = 0L
        waitUntil("payment types offered", 30_000) {
            if (System.currentTimeMillis() - tapped > 2_000) finish.binding.paymentButton.performClick().also { tapped = System.currentTimeMillis() }
            fragments().any { it is ChangePaymentTypeDialog && it.isResumed }
        }
        val types = waitForFragment<ChangePaymentTypeDialog>()
        shownIn(types, "Invoice")
        clickText("Invoice", types.requireView())
        waitForServer("payment type changed") { job.doc.o("price")!!.a("paymentTypes").objects().map { it.str("code") } == listOf("INVOICE") }
        // Changing the payment type must not finish the job; the server's status stays at the
        // drop-off.
        assertEquals("AT_DROP_OFF", job.status)
    }

    @Test
    fun editTheAsDirectedHours() {
        startWorking()
        val job = acceptedJob(spec()) {
            // 60 minutes are booked and up to 180 are allowed, so the hour picker is expected to
            // top out at 180 / 60 = 3.
            o("journey")!!.addProperty("asDirectedMinutes", 60)
            o("journey")!!.add("settings", obj("editAsDirectedTime" to true, "maxAsDirectedMinutes" to 180))
        }
        moveThrough(JobStatus.AT_PICKUP, JobStatus.PASSENGER_ON_BOARD, JobStatus.AT_DROP_OFF)
        val alerts = waitForFragment<AlertsListFragment>()
        waitUntil("edit offered") { alerts.view?.findViewById<View>(R.id.editButton)?.isShown == true }
        alerts.requireView().findViewById<View>(R.id.editButton)!!.performClick()
        idle()
        val dialog = waitForFragment<EditAsDirectedTimeDialog>()
        val hours = dialog.requireView().findViewById<NumberPicker>(R.id.hourPicker)!!
        // A maximum of 3 shows the dialog has applied the job's limit; before that, a value of 2
        // could be clamped to the old range. Calling setValueInternal with true then fires the
        // value-change listener, as a real turn would.
        waitUntil("hours offered") { hours.maxValue == 3 }
        // the driver turns the hour wheel to 2
        ReflectionHelpers.callInstanceMethod<Unit>(hours, "setValueInternal", ClassParameter.from(Int::class.javaPrimitiveType, 2), ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        // The minute wheel keeps the value the dialog gave it. It is read so the expected total is
        // 2 × 60 + minutes, for example 120 + 0 = 120.
        val minutes = dialog.requireView().findViewById<NumberPicker>(R.id.minutePicker)!!.value
        positive(dialog)
        waitForServer("as-directed time sent") { job.doc.o("journey")!!.get("actualAsDirectedMinutes")?.asInt == 120 + minutes }
    }

    /**
     * Runs meter polling on the IO dispatcher. SupervisorJob stops one failed child from
     * cancelling the others.
     */
    private val meterScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun disconnectTheMeter() {
        // Polling is stopped off the main thread first, and only then is the scope that ran it
        // cancelled.
        offTheMainThread("meter disconnected") { taximeterPollRepository.stopPolling() }
        meterScope.cancel()
    }

    /** The car's Bluetooth taximeter, stopped with no fare on it, is connected and polled. */
    private fun connectTheMeter() {
        // Pairs a TaximeterDevice set to STOPPED, handing its connect function to the Bluetooth
        // shadow link. Polling then runs in meterScope.
        val device = ShadowBluetoothDeviceLink.pair("00:11:22:33:44:55", TaximeterDevice().apply { status = TaximeterDevice.Status.STOPPED }::connect)
        taximeterPollRepository.startPolling(device, meterScope)
        // Polling is asynchronous, so the first replayed status must be Stopped before the job is
        // created.
        waitUntil("meter stopped", 30_000) { taximeterPollRepository.taximeterStatus.replayCache.firstOrNull() == TaximeterStatus.Stopped }
    }

    /** With no fare from the meter at the drop-off the driver types it; the rule: a zero price is refused on the spot. */
    @Test
    fun enterTheMeterPriceAfterAZeroOneIsRefused() {
        startWorking()
        connectTheMeter()
        // With HARDWARE taximeter mode, finishing is expected to ask the driver for the meter
        // price.
        val job = acceptedJob(spec()) { o("price")!!.addProperty("taximeterMode", "HARDWARE") }
        moveThrough(JobStatus.AT_PICKUP, JobStatus.PASSENGER_ON_BOARD, JobStatus.AT_DROP_OFF)
        statusViewModel.onChangeStatusAction(JobStatus.FINISHED)
        val dialog = waitForFragment<MeterPriceDialog>()
        // A lambda, so every use reads the binding's current field.
        val amount = { dialog.binding.amountEditText }
        waitUntil("price field") { amount().isShown }

        amount().setText("0")
        positive(dialog)
        // Refusal shows as the action state going back to Empty. The dialog stays resumed and the
        // server has no meter price.
        waitUntil("refused") { dialog.actionViewModel.state.value == ScreenState.Empty }
        assertTrue(dialog.isResumed)
        assertEquals(null, job.doc.o("price")!!.get("hardwareMeterPrice"))

        // Typed in minor units: 1500 must be saved as 15.00, and it also becomes the server's
        // total price.
        amount().setText("1500")
        letTheButtonRest()
        positive(dialog)
        waitUntil("meter price saved", 30_000) { currentBooking()!!.price!!.hardwareMeterPrice?.compareTo(BigDecimal("15.00")) == 0 }
        assertEquals(0, BigDecimal("15.00").compareTo(job.doc.o("price")!!.get("totalPrice").asBigDecimal))
    }
}
