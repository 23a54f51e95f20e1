/*
 * Covers the edits a driver makes to the stops and passengers of an accepted job, plus the parcel
 * receiver asked for at the finish. Each test builds the job with acceptedJob and reaches the edit
 * through the job details screen using tap helpers (openStopMenu with pick, passengerMenu, type).
 * It confirms with positive, then waits until the server's job document, read through job.doc,
 * shows the change. Stops are chosen from the locally stored booking, while captions and
 * passengers read the server's copy, so both sides meet in each check. Some tests move the job
 * status forward first, because waiting time and the parcel receiver belong to later stages.
 */
package com.telsaria.taxi.mobile.driver.jobflow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.chat.clickText
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.num
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.obj
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.views.PassengerListView
import com.telsaria.taxi.mobile.driver.ui.job.details.views.StopListView
import com.telsaria.taxi.mobile.driver.ui.job.edit.AddParcelReceiverDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditPassengerDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.EditWaitingTimeDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.MeetingBoardFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.MoveStopConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemovePassengerDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.RemoveStopConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.StopActionsMenuDialog
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.AddReceiverActionViewModel
import com.telsaria.taxi.mobile.driver.ui.views.CustomEditText
import java.math.BigDecimal
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The driver edits the job in hand; each edit reaches the stand-in's booking. */
class JobEditTest : JobFlowTest() {

    /**
     * One via point between pickup and drop-off, so the middle stop at index 1 can be moved,
     * removed or given a new address.
     */
    private fun threeStops() = acceptedJob(JobSpec(places[0], places[3], via = listOf(places[2]), price = BigDecimal("20.00")))

    /**
     * The server's route as a list of captions, so the whole stop order is compared at once.
     */
    private fun captions(job: DispatchState.Job) =
        job.doc.a("stops").objects().map { it.o("address")!!.str("shortCaption") }

    /**
     * Picks a stop by route position. Sorting by order makes index 0 the pickup and index 1 the
     * via point of threeStops.
     */
    private fun stop(index: Int): Stop = currentBooking()!!.stops.sortedBy { it.order }[index]

    @Test
    fun moveAStopDown() {
        startWorking()
        val job = threeStops()
        // Moving the via point down swaps it with the drop-off, so the former via caption is
        // expected last.
        stopMenu(stop(1), R.string.stopActionsDialog_item_moveDown)
        positive(waitForFragment<MoveStopConfirmDialog>())
        waitForServer("stop moved") { captions(job) == listOf("King's Cross", "British Museum", "Downing St") }
    }

    @Test
    fun removeAStop() {
        startWorking()
        val job = threeStops()
        stopMenu(stop(1), R.string.stopActionsDialog_item_remove)
        positive(waitForFragment<RemoveStopConfirmDialog>())
        waitForServer("stop removed") { captions(job) == listOf("King's Cross", "British Museum") }
        // Removing the via point must leave only pickup and drop-off, both on the server and in
        // the stored booking.
        assertEquals(listOf("King's Cross", "British Museum"), currentBooking()!!.stops.sortedBy { it.order }.map { it.address.shortCaption })
    }

    /** The driver taps the stop on the job details; its menu opens. */
    private fun openStopMenu(stop: Stop) {
        // Stop rows are tagged with their stop id, so the tap finds the row for this exact stop.
        val stops = waitForFragment<JobDetailsFragment>().requireView().findViewById<StopListView>(R.id.stopsView)!!
        waitUntil("stop shown") { stops.findViewWithTag<View>(stop.id) != null }
        stops.findViewWithTag<View>(stop.id)!!.performClick()
        waitForFragment<StopActionsMenuDialog>()
    }

    /** The driver picks [item] from the menu shown. */
    private fun pick(item: Int) {
        // Items are matched by their shown, localized string, and the click waits until that text
        // is on screen.
        waitUntil("menu item") { shownTexts().contains(activity.getString(item)) }
        clickText(activity.getString(item))
    }

    private fun stopMenu(stop: Stop, item: Int) {
        openStopMenu(stop)
        pick(item)
    }

    /** The driver taps the passenger's button on the job details and picks [item] from its menu. */
    private fun passengerMenu(name: String, item: Int) {
        val list = waitForFragment<JobDetailsFragment>().requireView().findViewById<PassengerListView>(R.id.passengersView)!!
        // Rows are matched by the name text and re-read on each call, so the wait sees rows laid
        // out later.
        fun row() = (0 until list.childCount).mapNotNull { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.passengerNameTextView)?.text == name }
        waitUntil("passenger $name shown") { row() != null }
        row()!!.findViewById<View>(R.id.passengerActionButton)!!.performClick()
        idle()
        pick(item)
    }

    private fun Fragment.type(id: Int, text: String) {
        // Focusing before setText puts the text in the way a typing driver would. idle() then runs
        // the main-thread work the change queued.
        requireView().findViewById<EditText>(id)!!.apply { requestFocus(); setText(text) }
        idle()
    }

    private fun passengers(job: DispatchState.Job) = job.doc.a("passengers").objects()

    @Test
    fun changeAStopAddress() {
        startWorking()
        val job = threeStops()
        stopMenu(stop(1), R.string.stopActionsDialog_item_changeAddress)
        val search = waitForFragment<SearchAddressFragment>()
        // The search field is a CustomEditText, so the query goes into its inner editText.
        search.requireView().findViewById<CustomEditText>(R.id.addressEditText)!!.editText.apply { requestFocus(); setText("tower") }
        // Suggestions arrive asynchronously, hence the longer wait.
        waitUntil("suggestion", 30_000) { shownTexts(search.requireView()).any { it.contains("Tower of London") } }
        clickText(shownTexts(search.requireView()).first { it.contains("Tower of London") }, search.requireView())
        // Confirming replaces the via stop's address in place; the other stops keep their
        // positions.
        search.requireView().findViewById<View>(R.id.confirmButtonsView)!!.findViewById<View>(R.id.buttonsConfirmView_positiveButtonView)!!.performClick()
        waitForServer("address changed") { captions(job) == listOf("King's Cross", "Tower of London", "British Museum") }
    }

    @Test
    fun theStopAfterThePickupCannotMoveAboveIt() {
        startWorking()
        threeStops()
        openStopMenu(stop(1))
        waitUntil("menu") { shownTexts().contains(activity.getString(R.string.stopActionsDialog_item_moveDown)) }
        // The via stop directly follows the pickup, so its menu offers move down but never move
        // up.
        assertFalse(shownTexts().contains(activity.getString(R.string.stopActionsDialog_item_moveUp)))
    }

    @Test
    fun editTheWaitingTimeAtTheCompletedPickup() {
        startWorking()
        val job = acceptedJob()
        // Moving to passenger on board makes the pickup a completed stop whose waiting time can be
        // edited.
        pressStatusButton(JobStatus.AT_PICKUP, timeoutMs = 30_000)
        pressStatusButton(JobStatus.PASSENGER_ON_BOARD, timeoutMs = 30_000)
        // the menu is built from the stop the list shows: wait until the list has the drop-off as the next stop
        val stops = waitForFragment<JobDetailsFragment>().requireView().findViewById<StopListView>(R.id.stopsView)!!
        waitUntil("drop-off shown as the next stop", 30_000) {
            stops.findViewWithTag<View>(stop(1).id)?.findViewById<TextView>(R.id.addressTextView)?.typeface?.style == Typeface.BOLD
        }
        stopMenu(stop(0), R.string.stopActionsDialog_item_waitingTime)
        val dialog = waitForFragment<EditWaitingTimeDialog>()
        val minutes = dialog.requireView().findViewById<NumberPicker>(R.id.minutePicker)!!
        val before = minutes.value
        // the driver steps the minutes wheel down five times; the wheel turns as the screen is drawn, frame by frame
        val screen = dialog.requireView()
        // A bitmap canvas the size of the dialog lets the screen be drawn, and drawing is what
        // advances the wheel's scroll.
        val canvas = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        repeat(5) {
            // One DPAD_DOWN press and release is one step of the wheel.
            minutes.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
            minutes.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
            // Twenty 16 ms frames, about 320 ms per step. The main looper's clock moves forward
            // and the screen is redrawn on each frame.
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); screen.draw(canvas) }
        }
        // Five steps give before + 5, which the server must store as the pickup's waitingTime,
        // compared as a double.
        assertEquals(before + 5, minutes.value)
        positive(dialog)
        waitForServer("waiting time") { job.doc.a("stops").objects()[0].num("waitingTime") == (before + 5).toDouble() }
    }

    @Test
    fun editAPassenger() {
        startWorking()
        val job = acceptedJob { a("passengers").objects()[0].addProperty("position", 100) }
        passengerMenu("Passenger", R.string.passengerActionsDialog_item_edit)
        val dialog = waitForFragment<EditPassengerDialog>()
        dialog.type(R.id.nameEditText, "Ann Lee")
        dialog.type(R.id.phoneEditText, "+447700900555")
        positive(dialog)
        // The job has a single passenger, so the server's list must hold just the edited name and
        // phone pair.
        waitForServer("passenger edited") { passengers(job).map { it.str("name") to it.str("phoneNumber") } == listOf("Ann Lee" to "+447700900555") }
    }

    @Test
    fun removeAPassenger() {
        startWorking()
        val job = acceptedJob {
            // A second passenger whose settings allow removal. After removal only the default
            // passenger's name remains.
            a("passengers").add(obj("id" to UUID.randomUUID(), "name" to "Bob Ray", "position" to 1, "type" to "PASSENGER", "settings" to obj("allowRemove" to true)))
        }
        passengerMenu("Bob Ray", R.string.passengerActionsDialog_item_remove)
        positive(waitForFragment<RemovePassengerDialog>())
        waitForServer("passenger removed") { passengers(job).map { it.str("name") } == listOf("Passenger") }
    }

    @Test
    fun showTheMeetingNameBoard() {
        startWorking()
        // The meeting board text is added to the first passenger, and the board screen must show
        // it unchanged.
        acceptedJob { a("passengers").objects()[0].add("meetingBoard", obj("text" to "MR J SMITH")) }
        passengerMenu("Passenger", R.string.passengerActionsDialog_item_nameboard)
        val board = waitForFragment<MeetingBoardFragment>()
        assertEquals("MR J SMITH", board.requireView().findViewById<TextView>(R.id.nameTextView)!!.text.toString())
    }

    /** A parcel job whose destination is unknown, driven to where the parcel is handed over; the finish asks who takes it. */
    private fun parcelReceiverDialog(): Pair<DispatchState.Job, AddParcelReceiverDialog> {
        // The driver setting is switched on before startWorking. Together with a spec without a
        // drop-off, it is expected to make finishing open the receiver dialog.
        dispatch.updateDriverSetting(john.id, "searchDUDropoffOnFinish", true)
        startWorking()
        // No drop-off and a DELIVERY service make this a parcel job, so every status press passes
        // delivery = true.
        val job = acceptedJob(spec(dropOff = false)) { o("service")!!.addProperty("type", "DELIVERY") }
        pressStatusButton(JobStatus.AT_PICKUP, delivery = true, timeoutMs = 30_000)
        pressStatusButton(JobStatus.PASSENGER_ON_BOARD, delivery = true, timeoutMs = 30_000)
        // The car is moved to places[4] before arriving, so the drop-off happens at that spot.
        moveTo(places[4].lat, places[4].lng)
        pressStatusButton(JobStatus.AT_DROP_OFF, delivery = true, timeoutMs = 30_000)
        // The stored booking must be at the drop-off before FINISHED is pressed.
        waitUntil("at drop-off", 30_000) { currentBooking()?.status == JobStatus.AT_DROP_OFF }
        pressStatusButton(JobStatus.FINISHED, delivery = true, timeoutMs = 30_000)
        // Returns the job together with the dialog, so tests can type into the dialog and then
        // read the server.
        return job to waitForFragment<AddParcelReceiverDialog>(30_000)
    }

    /**
     * The receiver is the contact on the server's last stop; it is null until one is added.
     */
    private fun receiver(job: DispatchState.Job) = job.doc.a("stops").objects().last().o("contact")

    @Test
    fun addAParcelReceiver() {
        val (job, dialog) = parcelReceiverDialog()
        dialog.type(R.id.nameEditText, "Sam Hill")
        dialog.type(R.id.phoneEditText, "07700 900777")
        positive(dialog)
        waitForServer("receiver added") { receiver(job)?.str("name") == "Sam Hill" }
        // The added contact must carry the parcel receiver type, not just the name.
        assertEquals("PARCEL_RECEIVER", receiver(job)!!.str("type"))
    }

    @Test
    fun aWrongReceiverPhoneIsRefused() {
        val (job, dialog) = parcelReceiverDialog()
        dialog.type(R.id.nameEditText, "Sam Hill")
        dialog.type(R.id.phoneEditText, "12ab")
        val answers = mutableListOf<ScreenState>()
        // States are collected from the activity-scoped view model before the tap, so the refusal
        // cannot be missed.
        ViewModelProvider(activity)[AddReceiverActionViewModel::class.java].state.observeForever { answers += it }
        positive(dialog)
        // A phone mixing digits and letters must end in InvalidPhone.
        waitUntil("phone refused", 30_000) { answers.lastOrNull() is AddReceiverActionViewModel.State.InvalidPhone }
        // After sync, the dialog is still up, the job has not finished, and neither the server nor
        // the stored booking has a receiver.
        sync()
        assertTrue(dialog.isResumed)
        assertEquals(JobStatus.AT_DROP_OFF, currentBooking()!!.status)
        assertEquals(null, receiver(job))
        assertEquals(null, currentBooking()!!.stops.last().contact)
    }
}
