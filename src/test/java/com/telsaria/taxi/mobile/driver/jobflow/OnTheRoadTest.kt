/*
 * Covers a job on the road that needs only taps and the job's data: status steps, a refused
 * backward step, the details and alerts shown, the flight ETA check, cancel on arrival and the
 * on-way timer. onTheRoad accepts a job built by spec() or a patched copy and records the status
 * view model's screen states. next asks for a status and stops waiting either when the booking has
 * that status or when a ChangeStatusViewModel.State is the last recorded state.
 */
package com.telsaria.taxi.mobile.driver.jobflow

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.obj
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.job.details.AlertsListFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.FlightETAFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.JobDetailsFragment
import com.telsaria.taxi.mobile.driver.ui.job.details.TimerFragment
import com.telsaria.taxi.mobile.driver.ui.job.reasons.SelectCancelReasonDialog
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import com.telsaria.taxi.mobile.driver.ui.main.vm.ChangeStatusViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import java.util.Date

/** The job on the road. */
class OnTheRoadTest : JobFlowTest() {

    /**
     * Appended by the observer that onTheRoad adds after acceptance; next and the refusal test
     * read its last entry.
     */
    private val changes = mutableListOf<ScreenState>()

    private fun next(status: JobStatus) {
        statusViewModel.onChangeStatusAction(status)
        // Ends as soon as a ChangeStatusViewModel.State is the last recorded state, so a refused
        // step does not wait out the timeout; callers that need the new status must check the
        // booking themselves.
        waitUntil("status $status") { currentBooking()?.status == status || changes.lastOrNull() is ChangeStatusViewModel.State }
    }

    private fun onTheRoad(spec: JobSpec = spec(), edit: com.google.gson.JsonObject.() -> Unit = {}) =
        acceptedJob(spec, edit).also { statusViewModel.changingStatusState.observeForever { changes += it } }

    @Test
    fun advanceTheStatusToPassengerOnBoard() {
        startWorking()
        val job = onTheRoad()
        next(JobStatus.AT_PICKUP)
        next(JobStatus.PASSENGER_ON_BOARD)
        // The syncs inside the wait deliver both steps to dispatch before its history is read once
        // below.
        waitForServer("passenger on board") { synchronized(dispatch) { job.status == "POB" } }
        val history = job.doc.a("executionHistory").objects().map { it.str("status") }
        // Only presence is checked, not order; the whole history is the failure message.
        assertTrue(history.toString(), history.containsAll(listOf("AT_PICKUP", "POB")))
    }

    @Test
    fun goingBackAfterTheTimeoutIsRefused() {
        startWorking()
        onTheRoad()
        next(JobStatus.AT_PICKUP)
        // DRIVER_ON_WAY after AT_PICKUP is a step backwards, which is expected to end in
        // BackwardStatusTimeout with the booking left at AT_PICKUP.
        statusViewModel.onChangeStatusAction(JobStatus.DRIVER_ON_WAY)
        waitUntil("refusal") { changes.lastOrNull() is ChangeStatusViewModel.State.BackwardStatusTimeout }
        assertEquals(JobStatus.AT_PICKUP, currentBooking()?.status)
    }

    @Test
    fun jobDetailsShowStopsNotesAndAccount() {
        startWorking()
        onTheRoad()
        waitForFragment<JobDetailsFragment>()
        val texts = shownTexts()
        // Expects the two addresses of spec()'s places, its notes and its account name to appear
        // somewhere on screen.
        listOf("King's Cross", "British Museum", "Ring the bell", "Acme").forEach { text ->
            assertTrue("$text in $texts", texts.any { it.contains(text) })
        }
    }

    @Test
    fun waitAndReturnAlertIsShown() {
        startWorking()
        // Setting waitAndReturn in the job's journey is what makes the alert list show the
        // wait-and-return text.
        onTheRoad { o("journey")!!.addProperty("waitAndReturn", true) }
        waitForFragment<AlertsListFragment>()
        val alert = app.getString(R.string.jobDetails_alertBox_waitAndReturn)
        waitUntil("alert") { shownTexts().contains(alert) }
    }

    @Test
    fun flightEtaIsChecked() {
        startWorking()
        // The job starts at places[1]; the patch gives its first stop arrival info with an ETA one
        // hour ahead (3,600,000 ms) and turns on allowCheckEta in the stops settings.
        onTheRoad(JobSpec(places[1], places[3], price = BigDecimal.TEN)) {
            a("stops").objects().first().o("address")!!.add("arrivalInfo", obj("number" to "BA123", "name" to "London", "eta" to Date(Date().time + 3_600_000)))
            settings("stops").addProperty("allowCheckEta", true)
        }
        waitForFragment<FlightETAFragment>()
        assertTrue(shownTexts().contains("BA123"))
        click(R.id.updateButton)
        // A disabled update button is taken as the sign that the ETA check was sent.
        waitUntil("check eta sent") { !view<android.view.View>(R.id.updateButton).isEnabled }
    }

    @Test
    fun cancelOnArrival() {
        startWorking()
        val job = onTheRoad { settings("cancellation").addProperty("cancelAfterMin", 0) }
        next(JobStatus.AT_PICKUP)
        clickHamburger(ButtonType.COA)
        val dialog = waitForFragment<SelectCancelReasonDialog>()
        // Confirms only once at least one reason row has been laid out in the dialog.
        waitUntil("reasons") { dialog.binding.reasonsLayout.childCount > 0 }
        click(R.id.buttonsConfirmView_positiveButtonView)
        // Dispatch closing the job as COA is the only proof checked.
        waitUntil("job closed") { synchronized(dispatch) { job.status == "COA" } }
    }

    @Test
    fun onWayTimerIsShown() {
        startWorking()
        onTheRoad()
        // The test passes once the timer fragment appears; otherwise waitForFragment times out.
        waitForFragment<TimerFragment>()
    }
}
