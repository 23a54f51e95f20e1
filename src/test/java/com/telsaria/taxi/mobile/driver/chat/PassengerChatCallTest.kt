/*
 * Drives the passenger menu on an accepted job's details and checks its chat and call items
 * against the dispatch stub. Each test starts work and gets a job with a named passenger and a
 * phone. It then opens the menu through passengerMenuItem and waits until the effect shows both on
 * screen and in what the stub recorded. Chat is checked both ways, and the server-placed call is
 * checked once per timeout. The phone dialer is checked when the driver's setting turns server
 * calls off.
 */
package com.telsaria.taxi.mobile.driver.chat

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.jobflow.JobFlowTest
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.chat.messages.passenger.ChatPassengerFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.edit.PassengerMenuDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Chat with and calls to the passenger of the job in hand, from the passenger's menu on the job details. */
class PassengerChatCallTest : JobFlowTest() {

    private val phone = "+447700900999"

    /**
     * The job runs from the first to the fourth address-book place, and its passenger name and
     * phone are later looked for in the chat title and the dial intent.
     */
    private fun jobWithPassenger() = acceptedJob(JobSpec(places[0], places[3], passengerName = "Jane", passengerPhone = phone))

    private fun passengerMenuItem(item: Int) {
        waitForFragment<JobDetailsFragment>()
        // The lookup throws until the row exists, so runCatching turns the failure into a poll
        // instead of ending the test at once.
        waitUntil("passenger row") { runCatching { view<android.view.View>(R.id.passengerActionButton) }.isSuccess }
        click(R.id.passengerActionButton)
        waitForFragment<PassengerMenuDialog>()
        clickText(app.getString(item))
    }

    /**
     * The id of the first entry in the job document's passengers array, which the server call
     * request must name.
     */
    private fun passengerId(job: com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState.Job) =
        job.doc.a("passengers").objects().first().str("id")

    @Test
    fun chatWithThePassenger() {
        startWorking()
        val job = jobWithPassenger()
        passengerMenuItem(R.string.passengerActionsDialog_item_chat)
        waitForFragment<ChatPassengerFragment>()
        waitUntil("passenger name in the title") { "Jane" in shownTexts() }
        type(R.id.enterMessageEditText, "I'm outside")
        click(R.id.editTextActionButton)
        waitUntil("message at the server") {
            synchronized(dispatch) { dispatch.chat.any { it.type == "PASSENGER" && it.jobId == job.id && it.text == "I'm outside" } }
        }
        dispatch.sendPassengerMessage(job.id, "Coming down")
        // The stub's reply reaches the app through sync, and the longer 40-second wait gives the
        // chat screen time to show it.
        sync()
        waitUntil("passenger's answer shown", 40_000) { "Coming down" in shownTexts() }
    }

    @Test
    fun callThePassengerThroughTheServerOncePerTimeout() {
        startWorking()
        val job = jobWithPassenger()
        passengerMenuItem(R.string.passengerActionsDialog_item_call)
        // A call placed through the server shows as a callCustomer event whose actorId is this
        // job's passenger id.
        waitUntil("masked call requested") { dispatch.eventsOf("callCustomer").any { it.body.str("actorId") == passengerId(job) } }
        waitUntil("confirmation") { app.getString(R.string.telephony_voiceRequest_success) == org.robolectric.shadows.ShadowToast.getTextOfLatestToast() }
        // a second call before the passenger's timeout is refused by the app
        passengerMenuItem(R.string.passengerActionsDialog_item_call)
        waitUntil("refusal shown") { shownTexts().any { it.startsWith("You can call the passenger again in") } }
        assertEquals(1, dispatch.eventsOf("callCustomer").size)
    }

    @Test
    fun callThePassengerByPhoneWhenServerCallsAreOff() {
        val dialer = ComponentName("com.android.dialer", "Dialer")
        // A dialer activity with a DIAL filter for tel: data is registered, so the app's dial
        // intent has an activity to resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            dialer, IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") }
        )
        dispatch.updateDriverSetting(john.id, "voiceRequestEnabled", false)
        startWorking()
        jobWithPassenger()
        passengerMenuItem(R.string.passengerActionsDialog_item_call)
        var dial: Intent? = null
        waitUntil("dialer started") {
            // nextStartedActivity hands out each started intent once, so anything that is not a
            // DIAL intent is skipped and the poll goes on.
            shadowOf(activity).nextStartedActivity?.let { if (it.action == Intent.ACTION_DIAL) dial = it }
            dial != null
        }
        assertEquals("tel://$phone", dial!!.data.toString())
        // No callCustomer event at all: with the setting off, the call went only to the phone.
        assertEquals(0, dispatch.eventsOf("callCustomer").size)
    }
}
