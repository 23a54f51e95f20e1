/*
 * Covers what happens when dispatch hands the working driver a job: the accept screens, the seen
 * step, declines and timeouts, offers, and the controller's later changes to an accepted job. Each
 * test starts work and has the dispatch stub allocate, offer, amend, cancel or unallocate. Where
 * the app must fetch the change, the test calls sync. It then checks the main activity's state,
 * the stored current booking and what the stub recorded from the app. JobFlowTest supplies the
 * shared helpers such as allocate, acceptedJob, spec and settings.
 */
package com.telsaria.taxi.mobile.driver.jobflow

import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.db.data.events.AppEventMessage
import com.telsaria.taxi.mobile.driver.db.data.events.BookingOutOfSyncEvent
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.bool
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobFullFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobSimpleFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.JobSeenFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.multiple.SwitchJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectDeclineReasonDialog
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import androidx.core.view.children
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import kotlinx.coroutines.runBlocking
import java.math.BigDecimal
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Allocations and offers. */
class AllocationTest : JobFlowTest() {

    @Test
    fun allocatedJobShowsItsDetailsAndIsAccepted() {
        startWorking()
        val job = allocate()
        waitForFragment<AcceptJobFullFragment>()
        waitForFragment<JobDetailsFragment>()
        // The King's Cross address text must be among those shown; all shown texts form the
        // failure message.
        assertTrue(shownTexts().toString(), shownTexts().any { it.contains("King's Cross") })
        click(R.id.acceptButton)
        waitForState(State.BookingInWork::class.java)
        assertEquals("ON_WAY", job.status)
    }

    @Test
    fun jobSeenIsConfirmedBeforeAcceptance() {
        startWorking()
        // With seen required, the seen screen comes first, and confirming it leads to the full
        // accept screen while the stub marks the job SEEN.
        val job = allocate { settings("seen").addProperty("required", true) }
        waitForFragment<JobSeenFragment>()
        assertTrue(shownTexts().toString(), app.getString(R.string.jobSeenFragment_title) in shownTexts())
        click(R.id.confirmButton)
        waitForState(State.JobAcceptFullDetails::class.java)
        assertEquals("SEEN", job.status)
    }

    @Test
    fun simpleAcceptScreenShowsItsTitleAndTheEtaUnit() {
        startWorking()
        allocate { settings("acceptance").addProperty("type", "SIMPLE_WITHOUT_MAP") }
        waitForFragment<AcceptJobSimpleFragment>()
        val shown = listOf(app.getString(R.string.acceptJobSimpleFragment_title), app.getString(R.string.allocationInfoView_etaMeasure))
        waitUntil("title and ETA unit") { shownTexts().containsAll(shown) }
    }

    @Test
    fun declineWithAReason() {
        startWorking()
        val job = allocate()
        waitForFragment<AcceptJobFullFragment>()
        click(R.id.declineButton)
        val dialog = waitForFragment<SelectDeclineReasonDialog>()
        // The reasons list is polled until it has more than one child, so that child 1 exists; the
        // check below expects that choice to send "Vehicle unsuitable".
        waitUntil("reasons") { (dialog.binding.reasonsLayout as ViewGroup).childCount > 1 }
        dialog.binding.reasonsLayout.getChildAt(1).performClick()
        dialog.requireView().findViewById<android.view.View>(R.id.buttonsConfirmView_positiveButtonView)!!.performClick()
        waitForState(State.EmptyDriver::class.java)
        // Declining clears the job's driver at the stub, and the last BookingStatusUpdated the app
        // performed carries the chosen reason.
        assertNull(job.driverId)
        val sent = dispatch.performedOfType("BookingStatusUpdated").last().o("data")!!
        assertEquals("Vehicle unsuitable", sent.str("reason"))
    }

    @Test
    fun offerIsDeclined() {
        startWorking()
        val job = dispatch.offerJob(john.id, spec())
        sync()
        waitForFragment<AcceptJobFullFragment>()
        click(R.id.declineButton)
        waitForState(State.EmptyDriver::class.java)
        // Declining the offer sends accepted false in BookingOfferUpdated and adds john to the
        // job's declinedBy.
        assertFalse(dispatch.performedOfType("BookingOfferUpdated").last().o("data")!!.bool("accepted"))
        assertTrue(john.id in job.declinedBy)
    }

    @Test
    fun timeoutAcceptsTheJob() {
        startWorking()
        val job = allocate {
            // A 1-second timeout with ACCEPT as its action lets the app accept on its own, with no
            // tap.
            settings("acceptance").addProperty("timeoutSeconds", 1)
            settings("acceptance").addProperty("timeoutAction", "ACCEPT")
        }
        waitForState(State.BookingInWork::class.java)
        assertEquals("ON_WAY", job.status)
    }

    @Test
    fun timeoutDeclinesTheJob() {
        startWorking()
        // With no timeoutAction set, the expiry is reported as an IGNORED missed allocation; the
        // 40-second wait covers it.
        val job = allocate { settings("acceptance").addProperty("timeoutSeconds", 1) }
        waitForState(State.EmptyDriver::class.java, 40_000)
        assertEquals("IGNORED", dispatch.performedOfType("DriverMissedAllocation").last().o("data")!!.str("type"))
        assertTrue(john.id in job.declinedBy)
    }

    @Test
    fun controllerUnallocatesTheJob() {
        startWorking()
        val job = acceptedJob()
        dispatch.unallocateJob(job.id)
        sync()
        waitForState(State.EmptyDriver::class.java)
        assertNull(currentBooking())
    }

    @Test
    fun controllerAmendsTheBooking() {
        startWorking()
        val job = acceptedJob()
        waitForFragment<JobDetailsFragment>()
        dispatch.amendJob(job.id) { it.addProperty("notes", "Gate code 4321") }
        sync()
        waitUntil("amended notes shown") { shownTexts().any { it.contains("Gate code 4321") } }
        assertEquals("Gate code 4321", currentBooking()?.notes)
    }

    @Test
    fun bookingOutOfSyncIsReloaded() {
        startWorking()
        val job = acceptedJob()
        val told = mutableListOf<AppEventMessage>()
        // observeForever collects every app message posted from here on without needing a
        // lifecycle owner.
        activity.viewModel.nonReadAppMessages.observeForever { told += it }
        // the controller replaces the pickup and changes the notes; the amendment never reaches the app
        val pickup = UUID.randomUUID()
        synchronized(dispatch) {
            job.doc.a("stops").objects()[0].addProperty("id", pickup.toString())
            job.doc.addProperty("notes", "Gate code 4321")
            dispatch.touch(job)
        }
        // the arrival at the old pickup is refused, and the app loads the server's copy
        statusViewModel.onChangeStatusAction(JobStatus.AT_PICKUP)
        // The reload shows once the stored booking holds the pickup id the stub gave.
        waitForServer("booking reloaded") { currentBooking()?.stops?.any { it.id == pickup } == true }
        assertEquals("Gate code 4321", currentBooking()!!.notes)
        waitUntil("driver told") { told.any { it is BookingOutOfSyncEvent } }
    }

    @Test
    fun switchBetweenTwoAcceptedJobs() {
        startWorking()
        val first = acceptedJob()
        val second = allocate(JobSpec(places[5], places[3], price = BigDecimal.TEN))
        // The second job arrives while the first is in work, and accepting is repeated until the
        // stub, the screen and the stored booking all show the second job on its way.
        tapAcceptUntil("second job accepted") {
            second.status == "ON_WAY" && screenState() is State.BookingInWork && currentBooking()?.status == JobStatus.DRIVER_ON_WAY
        }
        // After accepting, either job may be the current one, so the target is whichever is not.
        val other = if (currentBooking()!!.id == first.id) second else first
        clickHamburger(ButtonType.FOLLOW_JOBS)
        val list = waitForFragment<SwitchJobDialog>().listDialogBinding.recyclerView
        // The list must have two rows, exactly one of which shows the other job's number; that row
        // is the one tapped.
        waitUntil("both jobs listed") { list.children.count { shownTexts(it).any { t -> t.contains(other.number) } } == 1 && list.childCount == 2 }
        list.children.first { row -> shownTexts(row).any { it.contains(other.number) } }.performClick()
        waitUntil("switched") { currentBooking()?.id == other.id }
    }

    @Test
    fun controllerCancelsTheJob() {
        startWorking()
        val job = acceptedJob()
        dispatch.cancelJob(job.id)
        sync()
        waitForState(State.EmptyDriver::class.java)
        assertNull(currentBooking())
    }

    @Test
    fun offersAreDroppedWhileACardPaymentRuns() {
        startWorking()
        val job = acceptedJob()
        runBlocking {
            val dao = App.getInstance().database.bookingDao()
            // The stored booking is marked as having a card payment under way and written back
            // through the DAO before the offer is sent.
            dao.getById(job.id)!!.also { it.comcabBooking.paymentInProgress = true; dao.update(it) }
        }
        val offer = dispatch.offerJob(john.id, spec())
        sync()
        // The offer is declined without any tap, and the current job and its in-work screen stay
        // as they were.
        waitUntil("offer declined") { john.id in offer.declinedBy }
        assertEquals(job.id, currentBooking()?.id)
        assertTrue(screenState() is State.BookingInWork)
    }
}
