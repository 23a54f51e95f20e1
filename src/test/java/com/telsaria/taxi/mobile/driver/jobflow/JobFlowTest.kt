/*
 * Gives job-flow tests one shared script, run in a fixed order. startWorking logs in and reaches
 * the idle main screen. allocate then sends a job from dispatch to the app, after patching both
 * the stored job and the queued message. acceptedJob taps Accept until the booking is in work, and
 * moveThrough and waitForServer step through statuses and check them locally or on dispatch. Every
 * step polls the app or dispatch instead of sleeping, so any step called out of order simply times
 * out.
 */
package com.telsaria.taxi.mobile.driver.jobflow

import com.google.gson.JsonObject
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import com.telsaria.taxi.mobile.driver.ui.job.allocate.AcceptJobFullFragment
import com.telsaria.taxi.mobile.driver.ui.main.MainStatusButtonFragment
import kotlinx.coroutines.runBlocking
import java.math.BigDecimal

/** A driver logged in and at work, jobs coming from the dispatch stand-in. */
abstract class JobFlowTest : AppTest() {

    /**
     * Looked up again on every read rather than cached, so each test sees the driver record of its
     * own dispatch; the !! makes a missing login fail at once.
     */
    protected val john get() = dispatch.driverByLogin("john")!!
    protected val places get() = dispatch.addressBook

    /** Logs in as john through the app's start and waits for the idle main screen. */
    fun startWorking() {
        // Runs before loginToMainScreen, so the setting is already on dispatch when the app logs
        // in.
        dispatch.updateDriverSetting(john.id, "byodDriver", true)
        // Pins the action-button mode instead of relying on whatever a previous test left in
        // preferences.
        PreferencesManager.AppSettings.Display.jobActionButtonsMode = "SHORT_CLICK"
        PreferencesManager.Common.System.isTermsAndConditionsAgreed = false // a field that outlives the previous test
        loginToMainScreen()
    }

    /**
     * Waits until the queued instructions, sent at the next sync, have changed the stand-in's booking; a status
     * change is stored before its instruction is queued, so one sync may still miss it.
     */
    fun waitForServer(what: String, timeoutMs: Long = 40_000, condition: () -> Boolean) = waitUntil(what, timeoutMs) { sync(); condition() }

    /**
     * With the defaults the job runs from places[0] to places[3] at 20.00; dropOff = false leaves
     * the destination null, which the unknown-destination test depends on.
     */
    fun spec(dropOff: Boolean = true) =
        JobSpec(places[0], if (dropOff) places[3] else null, price = BigDecimal("20.00"), notes = "Ring the bell", accountName = "Acme")

    /**
     * The controller allocates a job; [edit] changes the booking before the app gets it. Robolectric's clock
     * leaps ahead while the main looper idles, so the acceptance timer is off (0) unless [edit] sets it.
     */
    fun allocate(spec: JobSpec = spec(), edit: JsonObject.() -> Unit = {}): DispatchState.Job {
        // Both copies are patched below: job.doc is what dispatch's own checks read later, and the
        // last outbox entry is what the app receives.
        val job = dispatch.allocateJob(john.id, spec)
        // The zero timeout is written before edit runs, so an edit that sets timeoutSeconds
        // overrides it.
        val change: JsonObject.() -> Unit = {
            settings("acceptance").addProperty("timeoutSeconds", 0)
            edit()
        }
        job.doc.change()
        // Takes the newest outbox entry as the message allocateJob just queued; the !! chain fails
        // if that message has no data.job object.
        dispatch.outbox[john.id]!!.last().o("data")!!.o("job")!!.change()
        // The patched message reaches the app only on this sync.
        sync()
        return job
    }

    /**
     * Throws when the job has no settings object or no group of that name, so an edit aimed at a
     * missing group fails loudly.
     */
    fun JsonObject.settings(name: String) = o("settings")!!.o(name)!!

    /** Allocates a job and accepts it on the full details screen. */
    fun acceptedJob(spec: JobSpec = spec(), edit: JsonObject.() -> Unit = {}): DispatchState.Job {
        val job = allocate(spec, edit)
        // Waits first for the activity state and then for the fragment itself, so tapAcceptUntil
        // has a resumed screen to click.
        waitForState(State.JobAcceptFullDetails::class.java)
        waitForFragment<AcceptJobFullFragment>()
        tapAcceptUntil("BookingInWork") { screenState() is State.BookingInWork }
        return job
    }

    /** The accept screen may be shown again while the booking is still loading: taps Accept on the one shown, every 2 s, until [done]. */
    fun tapAcceptUntil(what: String, done: () -> Boolean) {
        // Starting at 0 makes the first check tap at once, since the time elapsed since 0 is far
        // past 2000 ms.
        var tapped = 0L
        waitUntil(what, 40_000) {
            // Example: after a tap at time t, checks before t+2000 only poll done(); the first
            // check after t+2000 that still sees the booking unfinished taps again.
            if (!done() && System.currentTimeMillis() - tapped > 2_000) {
                // The last resumed screen is chosen, so a screen shown again is tapped instead of
                // an older paused one; each ?. turns a missing screen or button into no tap for
                // this round.
                fragments().filterIsInstance<AcceptJobFullFragment>().lastOrNull { it.isResumed }?.view?.findViewById<android.view.View>(R.id.acceptButton)?.performClick()
                tapped = System.currentTimeMillis()
            }
            done()
        }
    }

    /**
     * runBlocking lets the polling lambdas call the suspending repository; the result is null when
     * there is no current job.
     */
    fun currentBooking(): Booking? = runBlocking { bookingRepository.getCurrentJob() }

    /**
     * Waits for the fragment on every read, so reading this before the main screen shows blocks
     * until the wait times out.
     */
    val statusViewModel get() = waitForFragment<MainStatusButtonFragment>().viewModel

    /** Moves the job through [statuses] by the status button's action, driving to the drop-off for AT_DROP_OFF. */
    fun moveThrough(vararg statuses: JobStatus) = statuses.forEach { status ->
        if (status == JobStatus.AT_DROP_OFF) moveTo(places[3].lat, places[3].lng)
        // Only AT_DROP_OFF moves the car first; every other status is asked for from the current
        // position, and each one must reach the local booking within 30 s before the next is
        // asked.
        statusViewModel.onChangeStatusAction(status)
        waitUntil("status $status", 30_000) { currentBooking()?.status == status }
    }
}
