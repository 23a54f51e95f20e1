package com.telsaria.taxi.mobile.driver.jobflow

import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.core.utils.comcabBooking
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.stub.dispatch.bool
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobFullFragment
import com.telsaria.taxi.mobile.driver.ui.job.allocate.JobSeenFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.multiple.SwitchJobDialog
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectDeclineReasonDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Part 3: allocations and offers. */
class AllocationTest : JobFlowTest() {

    @Test
    fun allocatedJobShowsItsDetailsAndIsAccepted() {
        startWorking()
        val job = allocate()
        waitForFragment<AcceptJobFullFragment>()
        waitForFragment<JobDetailsFragment>()
        assertTrue(shownTexts().toString(), shownTexts().any { it.contains("King's Cross") })
        click(R.id.acceptButton)
        waitForState(State.BookingInWork::class.java)
        assertEquals("ON_WAY", job.status)
    }

    @Test
    fun jobSeenIsConfirmedBeforeAcceptance() {
        startWorking()
        val job = allocate { settings("seen").addProperty("required", true) }
        waitForFragment<JobSeenFragment>()
        click(R.id.confirmButton)
        waitForState(State.JobAcceptFullDetails::class.java)
        assertEquals("SEEN", job.status)
    }

    @Test
    fun declineWithAReason() {
        startWorking()
        val job = allocate()
        waitForFragment<AcceptJobFullFragment>()
        click(R.id.declineButton)
        val dialog = waitForFragment<SelectDeclineReasonDialog>()
        waitUntil("reasons") { (dialog.binding.reasonsLayout as ViewGroup).childCount > 1 }
        dialog.binding.reasonsLayout.getChildAt(1).performClick()
        dialog.requireView().findViewById<android.view.View>(R.id.buttonsConfirmView_positiveButtonView)!!.performClick()
        waitForState(State.EmptyDriver::class.java)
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
        assertFalse(dispatch.performedOfType("BookingOfferUpdated").last().o("data")!!.bool("accepted"))
        assertTrue(john.id in job.declinedBy)
    }

    @Test
    fun timeoutAcceptsTheJob() {
        startWorking()
        val job = allocate {
            settings("acceptance").addProperty("timeoutSeconds", 1)
            settings("acceptance").addProperty("timeoutAction", "ACCEPT")
        }
        waitForState(State.BookingInWork::class.java)
        assertEquals("ON_WAY", job.status)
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
            dao.getById(job.id)!!.also { it.comcabBooking.paymentInProgress = true; dao.update(it) }
        }
        val offer = dispatch.offerJob(john.id, spec())
        sync()
        waitUntil("offer declined") { john.id in offer.declinedBy }
        assertEquals(job.id, currentBooking()?.id)
        assertTrue(screenState() is State.BookingInWork)
    }
}
