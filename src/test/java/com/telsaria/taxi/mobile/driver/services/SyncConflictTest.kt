/*
 * Drives the job flow against the dispatch server set up by JobFlowTest. The first test has the
 * server cancel a job while the driver moves it to pickup. It then checks that the sync settles on
 * the cancel and still delivers chat messages. The second test hands a taximeter push straight to
 * the FCM service and reads the stored meter figures back from the current booking.
 */
package com.telsaria.taxi.mobile.driver.services

import com.google.firebase.messaging.RemoteMessage
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.fcm.FcmMessageService
import com.telsaria.taxi.mobile.driver.fcm.FcmMessageService.Companion.DriverFcmMessageType
import com.telsaria.taxi.mobile.driver.jobflow.JobFlowTest
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

/** The instruction sync's conflict handling, and the pushes that concern the job in work. */
class SyncConflictTest : JobFlowTest() {

    @Test
    fun aStatusChangeOnAJobCancelledMeanwhileTakesTheCancel() {
        startWorking()
        val job = acceptedJob()
        // The cancel is made on the server side only, so the app still treats the job as accepted
        // when the status change below is requested.
        dispatch.cancelJob(job.id)
        statusViewModel.onChangeStatusAction(JobStatus.AT_PICKUP)
        idle()
        // the server refuses the change at the next sync; the app then looks for the cancel itself
        sync()
        // The refusal and the cancel lookup can take several sync rounds, hence the long wait
        // before the screen returns to the empty driver state.
        waitForState(State.EmptyDriver::class.java, 40_000)
        assertNull(currentBooking())
        // The job keeps its cancelled status on the server; the app's refused AT_PICKUP change
        // never replaces it.
        assertEquals("CANCELLED", job.status)
        // and the sync goes on as before
        val message = dispatch.sendChatMessage(john.id, "Sorry, the passenger cancelled")
        sync()
        sync() // the receipt goes with the sync after the message
        waitUntil("next message received") { message.received }
    }

    @Test
    fun pushedTaximeterDataIsKeptWithTheJob() {
        startWorking()
        val job = acceptedJob()
        val payload = """{"job":{"id":"${job.id}","actualDistance":3.2,"actualJourneyTime":600,"price":{"totalPrice":14.5}}}"""
        val message = RemoteMessage.Builder("driver@fcm")
            .addData("type", DriverFcmMessageType.TAXIMETER_DATA.id.toString()).addData("payload", payload).build()
        // Robolectric builds and creates the service, and the message is passed to
        // onMessageReceived directly, so nothing goes through Firebase; the type field carries the
        // numeric id of TAXIMETER_DATA as text.
        Robolectric.buildService(FcmMessageService::class.java).create().get().onMessageReceived(message)
        waitUntil("meter data stored", 30_000) { currentBooking()?.taximeter?.distance == 3.2 }
        val meter = currentBooking()!!.taximeter!!
        assertEquals(600, meter.journeyTime)
        // The pushed totalPrice of 14.5 is kept and shown formatted as £14.50.
        assertEquals("£14.50", meter.price)
    }
}
