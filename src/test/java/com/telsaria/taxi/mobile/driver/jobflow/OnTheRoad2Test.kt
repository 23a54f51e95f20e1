/*
 * Drives an accepted job along paths that need more than taps: location fixes, the started
 * foreground service, area settings on dispatch, the hamburger menu, the map and the taximeter.
 * Each test logs in and calls onTheRoad, which accepts a job and starts recording the status
 * button's screen states in changes. It then moves the car with goTo or asks for a status with
 * next, and checks the local booking, the recorded states or the job's document and events on
 * dispatch. A service started by a test is kept in service, so stopService can destroy it and
 * clear the shared binder after every test.
 */
package com.telsaria.taxi.mobile.driver.jobflow

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.NavigatorType
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.repository.stateRepository
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import com.telsaria.taxi.mobile.driver.services.runTheStartedService
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.stub.dispatch.Place
import com.telsaria.taxi.mobile.driver.stub.dispatch.a
import com.telsaria.taxi.mobile.driver.stub.dispatch.o
import com.telsaria.taxi.mobile.driver.stub.dispatch.obj
import com.telsaria.taxi.mobile.driver.stub.dispatch.objects
import com.telsaria.taxi.mobile.driver.stub.dispatch.str
import com.telsaria.taxi.mobile.driver.ui.job.details.TaximeterFragment
import com.telsaria.taxi.mobile.driver.ui.main.NoShowConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.math.BigDecimal
import java.time.Duration

/** The job on the road, the paths that need the location, the service or the menu. */
class OnTheRoad2Test : JobFlowTest() {

    /**
     * Holds every screen state the status view model emits after acceptance, appended by the
     * observer that onTheRoad adds; the refusal test reads its last entry.
     */
    private val changes = mutableListOf<ScreenState>()
    /**
     * Set only by the tests that start the foreground service; for the others it stays null and
     * stopService skips the destroy.
     */
    private var service: ServiceController<*>? = null

    @After
    fun stopService() {
        service?.destroy()
        // The binder is static, so it is reset after every test, whether or not a service ran, and
        // the next test starts without one.
        MainForegroundService.serviceBinder = null
    }

    /**
     * The observer is added only after acceptance, so states emitted while accepting the job are
     * never recorded.
     */
    private fun onTheRoad(spec: JobSpec = spec(), edit: com.google.gson.JsonObject.() -> Unit = {}) =
        acceptedJob(spec, edit).also { statusViewModel.changingStatusState.observeForever { changes += it } }

    private fun next(status: JobStatus) {
        // Checks only the local booking; tests that also need the change on dispatch follow with
        // waitForServer.
        statusViewModel.onChangeStatusAction(status)
        waitForStatus(status)
    }

    /**
     * Polls the booking in the app's database, not the job on dispatch.
     */
    private fun waitForStatus(status: JobStatus) = waitUntil("status $status", 40_000) { currentBooking()?.status == status }

    /** The device reports fixes at the place until the app's location has it. */
    private fun goTo(lat: Double, lng: Double) {
        // Starting at 0 sends the first fix on the first check.
        var sent = 0L
        waitUntil("location $lat,$lng") {
            // Repeats the fix at most every 500 ms until the app's location matches, rather than
            // sending it once.
            if (System.currentTimeMillis() - sent > 500) { moveTo(lat, lng); sent = System.currentTimeMillis() }
            // The tolerance is 1e-5 degrees on each axis, about a metre of latitude; a null
            // freshValue counts as not there yet through the == true.
            LocationLiveData.freshValue?.let { Math.abs(it.latitude - lat) < 1e-5 && Math.abs(it.longitude - lng) < 1e-5 } == true
        }
    }

    private fun goTo(place: Place) = goTo(place.lat, place.lng)

    /**
     * Lists the statuses in the order of the job's executionHistory on dispatch; tests compare
     * only its tail.
     */
    private fun history(id: java.util.UUID) = dispatch.jobs[id]!!.doc.a("executionHistory").objects().map { it.str("status") }

    /**
     * Written before startWorking so the app has these areas at login. Radii are 100 m around the
     * pickup, stops and drop-off, and 2000 m for drop in 5; the geofence tests below rely on the
     * zero countdowns for at pickup, drop in 5 and at drop-off, and still ask for passenger on
     * board with next.
     */
    private fun autoStatusSettings() = dispatch.updateDriverSetting(john.id, "relateToAreaSettings", obj(
        "radiusAtPickUp" to 100.0, "radiusAtIntermediate" to 100.0, "radiusAtDropOff" to 100.0, "radiusDropIn5" to 2000.0,
        "atPickUpCountdown" to 0, "pobCountdown" to -1, "atIntermediateCountdown" to -1, "atDropOffCountdown" to 0,
        "dropIn5Countdown" to 0, "minIntervalBetweenSameEvents" to 30_000L,
    ))

    @Test
    fun stopAndWaitThenResume() {
        startWorking()
        // The via stop at places[2] gives the journey an intermediate stop, where STOP_AND_WAIT is
        // asked after the car reaches it.
        val job = onTheRoad(JobSpec(places[0], places[3], via = listOf(places[2]), price = BigDecimal.TEN))
        next(JobStatus.AT_PICKUP)
        next(JobStatus.PASSENGER_ON_BOARD)
        goTo(places[2])
        next(JobStatus.STOP_AND_WAIT)
        statusViewModel.onChangeStatusAction(JobStatus.RESUME_JOURNEY)
        waitForStatus(JobStatus.PASSENGER_ON_BOARD) // resuming puts the passenger back on board
        // Only the last three entries are compared, so earlier statuses do not matter; dispatch
        // records the resumed journey as a second POB.
        waitForServer("resumed journey") { history(job.id).takeLast(3) == listOf("POB", "STOP_AND_WAIT", "POB") }
    }

    @Test
    fun unknownDestinationGetsTheDropOffWhereTheCarStops() {
        // Set before login, and the job below has no drop-off, so arriving at places[3] is what
        // supplies one.
        dispatch.updateDriverSetting(john.id, "searchDUDropoffOnFinish", true)
        startWorking()
        val job = onTheRoad(spec(dropOff = false))
        next(JobStatus.AT_PICKUP)
        next(JobStatus.PASSENGER_ON_BOARD)
        goTo(places[3])
        next(JobStatus.AT_DROP_OFF)
        // Re-read on every poll, because the job document on dispatch changes only as instructions
        // arrive.
        val stops = { job.doc.a("stops").objects().map { it.o("address")!!.str("caption") } }
        // Expects the pickup caption followed by places[3], the place where the car stopped.
        waitForServer("drop-off added") { stops() == listOf(places[0].caption, places[3].caption) }
    }

    @Test
    fun atPickupIsRefusedFarFromThePickup() {
        // With this setting off, asking for AT_PICKUP while the car is at places[2] must be
        // refused.
        dispatch.updateDriverSetting(john.id, "enableAtPickupIfFaraway", false)
        startWorking()
        val job = onTheRoad()
        goTo(places[2])
        statusViewModel.onChangeStatusAction(JobStatus.AT_PICKUP)
        // Waits on the recorded screen states rather than on the booking, which is expected to
        // stay unchanged.
        waitUntil("refusal", 40_000) { changes.lastOrNull() is ScreenState.Error }
        assertEquals(app.getString(R.string.mainFragment_farAway), (changes.last() as ScreenState.Error).msg)
        // Syncing first means any queued status instruction would already have reached dispatch,
        // so ON_WAY below shows none was sent.
        sync()
        assertEquals("ON_WAY", job.status)
    }

    @Test
    fun passengerNoShowIsReported() {
        startWorking()
        // Sets the cancellation wait to 0 minutes; the test then waits for the dialog's positive
        // button to become enabled before confirming.
        val job = onTheRoad { settings("cancellation").addProperty("cancelAfterMin", 0) }
        next(JobStatus.AT_PICKUP)
        clickHamburger(ButtonType.NO_SHOW)
        val dialog = waitForFragment<NoShowConfirmDialog>()
        waitUntil("no-show allowed") { dialog.bottomBinding.buttonsConfirmView.findViewById<android.view.View>(R.id.buttonsConfirmView_positiveButtonView)?.isEnabled == true }
        click(R.id.buttonsConfirmView_positiveButtonView)
        // Matches dispatch's recorded noShow events against this job's id in string form.
        waitUntil("no-show sent") { dispatch.eventsOf("noShow").any { it.body.str("jobId") == job.id.toString() } }
    }

    @Test
    fun navigatorStartsForThePickup() {
        // Makes the default navigator the one whose package is registered below, with an https
        // VIEW filter for its host, so the app's intent resolves to an activity that can be
        // started.
        PreferencesManager.AppSettings.System.defaultNavigator = NavigatorType.WAZE
        val waze = ComponentName("com.waze", "com.waze.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(waze)
        shadowOf(app.packageManager).addIntentFilterForActivity(waze, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https"); addDataAuthority("waze.com", null)
        })
        startWorking()
        onTheRoad()
        clickHamburger(ButtonType.NAVIGATOR)
        // Drains started activities until one targets that host, skipping any started earlier; if
        // none does, the result is null and the assert fails.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.data?.host == "waze.com" }
        // The ll query parameter must carry the pickup as "lat,lng", built from places[0].
        assertEquals("${places[0].lat},${places[0].lng}", started?.data?.getQueryParameter("ll"))
    }

    @Test
    fun routeFromTheCarToThePickupIsOnTheMap() {
        startWorking()
        // The car moves before the job is accepted, so the route should start at places[2] and end
        // at the pickup.
        goTo(places[2])
        onTheRoad()
        val map = activity.mapFragment!!
        // Reads the map view model's state; anything other than a Success holding a list gives
        // null, and the wait keeps polling.
        @Suppress("UNCHECKED_CAST")
        fun route() = (map.viewModel.state.value as? ScreenState.Success<*>)?.data as? List<LatLng>
        // The first point is compared with the car's place and the last with the pickup, using
        // near's 1e-4 degree tolerance.
        waitUntil("route", 40_000) { route()?.let { near(it.first(), places[2]) && near(it.last(), places[0]) } == true }
    }

    @Test
    fun statusChangesByGeofenceAtThePickup() {
        autoStatusSettings()
        startWorking()
        service = runTheStartedService() // before the job, as after login: the geofence starts when a job becomes current
        goTo(places[2])
        val job = onTheRoad()
        // Arriving within the 100 m pickup radius with a zero countdown should set AT_PICKUP
        // without next.
        goTo(places[0])
        waitForStatus(JobStatus.AT_PICKUP)
        // Reads job.status while holding dispatch's lock, as the other dispatch status reads in
        // these tests do.
        waitForServer("at pickup") { synchronized(dispatch) { job.status == "AT_PICKUP" } }
    }

    @Test
    fun geofenceRadiiGiveDropInFiveThenAtDropOff() {
        autoStatusSettings()
        startWorking()
        service = runTheStartedService()
        // Keeps spec()'s pickup and price but ends at places[4], with no notes or account.
        val job = onTheRoad(spec().let { JobSpec(it.pickup, places[4], price = it.price) })
        goTo(places[0])
        waitForStatus(JobStatus.AT_PICKUP)
        next(JobStatus.PASSENGER_ON_BOARD)
        goTo(places[4].lat + 0.009, places[4].lng) // about 1 km from the drop-off: inside 2000 m, outside 100 m
        // Inside the 2000 m radius but outside the 100 m one, only drop in 5 should fire.
        waitForStatus(JobStatus.DROP_IN_5)
        goTo(places[4])
        waitForStatus(JobStatus.AT_DROP_OFF)
        // Dispatch records drop in 5 as DROP_5 in the history, while the app's status is
        // DROP_IN_5.
        waitForServer("drop in 5 and at drop-off") { history(job.id).takeLast(3) == listOf("POB", "DROP_5", "AT_DROP_OFF") }
    }

    @Test
    fun serverTaximeterIsShown() {
        startWorking()
        // Sets the job's price to the VIRTUAL taximeter mode; the service is started only after
        // acceptance.
        val job = onTheRoad { o("price")!!.addProperty("taximeterMode", "VIRTUAL") }
        service = runTheStartedService()
        next(JobStatus.AT_PICKUP)
        next(JobStatus.PASSENGER_ON_BOARD)
        val meter = waitForFragment<TaximeterFragment>()
        // Moves the main looper's clock 130 s ahead, so timed work on the main thread runs before
        // the fare is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(130))
        // Searches only the taximeter's own view for the 20.00 price that spec() sets.
        waitUntil("taximeter price", 40_000) { shownTexts(meter.requireView()).any { it.contains("20.00") } }
        waitForServer("passenger on board") { synchronized(dispatch) { job.status == "POB" } }
    }

    @Test
    fun passengerPositionIsOnTheMap() {
        startWorking()
        val job = onTheRoad()
        service = runTheStartedService()
        goTo(places[0])
        // the passenger's phone reports the passenger some 130 m from the pickup
        val passenger = Place("", places[0].lat + 0.001, places[0].lng + 0.001)
        // Dispatch sends this passenger position for the job; the app must then report the same
        // point.
        dispatch.movePassenger(job.id, passenger)
        waitUntil("passenger position", 40_000) {
            // Each poll waits at most 100 ms for a non-null passenger location, so a missing value
            // gives null and the outer wait retries instead of blocking.
            runBlocking { withTimeoutOrNull(100) { stateRepository.observePassengerLocation().first { it != null } } }
                ?.location?.let { near(it, passenger) } == true
        }
    }

    /**
     * The tolerance is 1e-4 degrees on each axis, about 11 m of latitude, ten times looser than
     * goTo's.
     */
    private fun near(p: LatLng, place: Place) = Math.abs(p.latitude - place.lat) < 1e-4 && Math.abs(p.longitude - place.lng) < 1e-4
}
