/*
 * Drives the logged-in main screen through Robolectric and checks both what it shows and what
 * reaches the dispatch server. Each test starts with loginToMainScreen, then works the UI through
 * the menu, the hamburger buttons and dialogs. It then waits on the server's record of driver
 * "john", on its event list, or on the activity's screen state. waitUntil polls a condition, so
 * most checks tolerate asynchronous work. The bare assertTrue calls check things that must already
 * hold at that moment, such as no event having been sent yet.
 */
package com.telsaria.taxi.mobile.driver.main

import android.location.LocationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.chat.clickText
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences.AllocationPreferencesFragment
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.preferences.RunInDistanceDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import com.telsaria.taxi.mobile.driver.ui.main.LogoutConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.MainFragment
import com.telsaria.taxi.mobile.driver.ui.main.MainStatusButtonFragment
import com.telsaria.taxi.mobile.driver.ui.main.StatusBarFragment
import com.telsaria.taxi.mobile.driver.ui.main.SystemAlertFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import com.telsaria.taxi.mobile.driver.ui.menu.ChangeStatusDialog
import com.telsaria.taxi.mobile.driver.ui.menu.MenuFragment
import com.telsaria.taxi.mobile.driver.ui.mock_location_issue.MockLocationAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The main screen after login, driver status, the menus and the alerts around them.
 */
class MainScreenTest : AppTest() {

    /**
     * Looked up again on every read, so each check sees the server's current record; the !! throws
     * if no driver has that login.
     */
    private val john get() = dispatch.driverByLogin("john")!!

    /**
     * Advances the main looper's clock by 600 ms, running any main-thread work posted with a delay
     * up to that point.
     */
    private fun pause() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))

    /**
     * Taps a button inside the activity's dialog layout: the positive confirm button, or
     * saveButtonView otherwise.
     */
    private fun dialogButton(positive: Boolean) {
        val id = if (positive) R.id.buttonsConfirmView_positiveButtonView else R.id.saveButtonView
        // The dialog is attached asynchronously, so the button is polled for before the click, and
        // the lookup on the next line cannot miss.
        waitUntil("dialog") { activity.findViewById<View>(R.id.mainActivity_dialogLayout)?.findViewById<View>(id) != null }
        activity.findViewById<View>(R.id.mainActivity_dialogLayout)!!.findViewById<View>(id)!!.performClick()
        // Lets the click's handlers finish before the caller checks their effects.
        idle()
    }

    @Test
    fun mainScreenShowsControlsAndStatusBar() {
        loginToMainScreen()
        waitForFragment<MainFragment>()
        waitForFragment<MainStatusButtonFragment>()
        waitForFragment<SystemAlertFragment>()
        val statusBar = waitForFragment<StatusBarFragment>()
        // Passes once any text under the status bar's view contains "101".
        waitUntil("call sign in the status bar") { shownTexts(statusBar.requireView()).contains("101") }
    }

    @Test
    fun changeDriverStatusFromMenu() {
        loginToMainScreen()
        openMenuItem(R.string.mainMenuFragment_changeStatus)
        val dialog = waitForFragment<ChangeStatusDialog>()
        val onBreak = DriverStatus.ON_BREAK.toString()
        waitUntil("status list") { shownTexts(dialog.requireView()).contains(onBreak) }
        // Only rows the RecyclerView has created can be searched; the row whose texts include
        // ON_BREAK's string is clicked.
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list!!.childCount).map { list!!.getChildAt(it) }.first { shownTexts(it).contains(onBreak) }.performClick()
        // The tap only counts once the server has stored the new status.
        waitUntil("ON_BREAK on the server") { john.status == "ON_BREAK" }
    }

    @Test
    fun statusChoicesFollowTheServerSettings() {
        // Put on the server before login; the checks below expect exactly these choices, with
        // GOING_HOME and OFFLINE shown and ON_BREAK absent.
        john.settings.add("statuses", com.google.gson.JsonParser.parseString("[\"OFFLINE\",\"ONLINE\",\"GOING_HOME\"]"))
        loginToMainScreen()
        openMenuItem(R.string.mainMenuFragment_changeStatus)
        val dialog = waitForFragment<ChangeStatusDialog>()
        waitUntil("status list") { shownTexts(dialog.requireView()).contains(DriverStatus.GOING_HOME.toString()) }
        assertTrue(shownTexts(dialog.requireView()).contains(DriverStatus.OFFLINE.toString()))
        // Absence is checked only after the wait above, once the list has been filled.
        assertTrue(DriverStatus.ON_BREAK.toString() !in shownTexts(dialog.requireView()))
    }

    @Test
    fun mainMenuOpensItsScreensAndCloses() {
        loginToMainScreen()
        clickMenuButton()
        waitForFragment<MenuFragment>()
        // A second tap on the same button closes the menu opened by the first.
        clickMenuButton()
        waitUntil("menu closed") { fragments().none { it is MenuFragment } }
        openMenuItem(R.string.mainMenuFragment_jobHistory)
        waitForState(State.JobHistory::class.java)
    }

    @Test
    fun emergencyIsSentOnlyAfterConfirmation() {
        loginToMainScreen()
        clickHamburger(ButtonType.EMERGENCY)
        // The first attempt is turned down, and the assert right after it checks that no emergency
        // event reached the server.
        dialogButton(positive = false)
        assertTrue(dispatch.events.none { it.kind == "emergency" })
        // Lets delayed main-thread work from the first tap run before the button is tapped again.
        pause()
        clickHamburger(ButtonType.EMERGENCY)
        waitForFragment<ConfirmDialog>()
        dialogButton(positive = true)
        // The event must also carry john's id, not just any driver's.
        waitUntil("emergency on the server") { dispatch.events.any { it.kind == "emergency" && it.driverId == john.id } }
    }

    @Test
    fun callControllerNeedsLongPress() {
        loginToMainScreen()
        openMenuItem(R.string.mainMenuFragment_callController)
        // A plain tap on the item must send nothing; the event list is checked straight away.
        assertTrue(dispatch.events.none { it.kind == "callController" })
        clickMenuButton()
        // Reopens the menu, then long-presses the same item, which is what sends the request.
        openMenuItem(R.string.mainMenuFragment_callController, longClick = true)
        waitUntil("voice request to the controller") { dispatch.events.any { it.kind == "callController" } }
    }

    @Test
    fun logoutFromMenuReturnsToLogin() {
        loginToMainScreen()
        openMenuItem(R.string.mainMenuFragment_logout)
        waitForFragment<LogoutConfirmDialog>()
        dialogButton(positive = true)
        // Allows up to 30 seconds for the Login state.
        waitForState(State.Login::class.java, 30_000)
        // Logout has to set the status to OFFLINE and also drop the driver from the server's
        // logged-in list.
        waitUntil("driver offline on the server") { john.status == "OFFLINE" && dispatch.loggedInDrivers().none { it.id == john.id } }
    }

    @Test
    fun expiredTokenIsRefreshed() {
        loginToMainScreen()
        // Every session of john on the server is invalidated before the next request goes out.
        dispatch.expireSessions(john.id)
        openMenuItem(R.string.mainMenuFragment_changeStatus)
        val dialog = waitForFragment<ChangeStatusDialog>()
        val onBreak = DriverStatus.ON_BREAK.toString()
        waitUntil("status list") { shownTexts(dialog.requireView()).contains(onBreak) }
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list!!.childCount).map { list!!.getChildAt(it) }.first { shownTexts(it).contains(onBreak) }.performClick()
        // The status change still reaches the server after the sessions were expired.
        waitUntil("ON_BREAK after the token refresh") { john.status == "ON_BREAK" }
        // The driver must not have been sent back to the login screen.
        assertTrue(screenState() !is State.Login)
    }

    @Test
    fun gpsOffShowsSystemAlert() {
        loginToMainScreen()
        val alerts = waitForFragment<SystemAlertFragment>()
        // Both the location setting and the GPS provider are switched off on the shadow
        // LocationManager.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // The providers-changed broadcast is sent by hand so receivers registered for it are told
        // of the change.
        app.sendBroadcast(android.content.Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        // A null alert container counts as zero alerts.
        waitUntil("GPS alert button") { (alerts.alertContainer?.childCount ?: 0) > 0 }
    }

    @Test
    fun mockLocationLocksTheDriverOut() {
        loginToMainScreen()
        val location = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            // isMock marks the fix as coming from a mock provider, which is the case under test.
            latitude = 51.52; longitude = -0.12; accuracy = 5f; isMock = true
            // Stamped with the current wall time and elapsed realtime so the fix is current.
            time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        val dialog = waitForFragment<MockLocationAlertDialog>()
        // Tapping exit on the alert must log the driver out; either State.Logout or State.Login
        // passes.
        dialog.dialog!!.findViewById<View>(R.id.exitButton)!!.performClick()
        idle()
        waitUntil("logged out") { screenState() is State.Logout || screenState() is State.Login }
    }

    @Test
    fun allocationPreferencesAreSavedFromTheMenu() {
        loginToMainScreen()
        openMenuItem(R.string.mainMenuFragment_allocationPreferences)
        val screen = waitForFragment<AllocationPreferencesFragment>()
        // Each click toggles a checkbox; only cash and scheduled jobs are toggled.
        screen.click(R.id.cashCheckBox)
        screen.click(R.id.scheduledJobsCheckBox)
        // Opens the run-in distance dialog, which the next line waits for.
        screen.click(R.id.maxRunInDistanceLayout)
        waitForFragment<RunInDistanceDialog>()
        val threeMiles = app.getString(R.string.maxRunInDistanceDialog_3_00_miles_item)
        clickText(threeMiles)
        // The chosen label must show on the preferences screen before saving.
        waitUntil("3.00 miles chosen") { threeMiles in shownTexts(screen.requireView()) }
        screen.click(R.id.saveButtonView)
        waitUntil("preferences at the server") { john.preferences != null }
        val saved = john.preferences!!
        // With only cash and scheduled jobs tapped, the saved flags read true, true, false, false,
        // false in this key order.
        assertEquals(listOf(true, true, false, false, false), listOf("cashEnabled", "scheduledJobsEnabled", "deliveriesEnabled", "hourlyRateJobsEnabled", "lapLocalEnabled").map { saved[it].asBoolean })
        // The "3.00 miles" item is stored as the number 3.0, compared with no tolerance.
        assertEquals(3.0, saved["runInDistance"].asDouble, 0.0)
    }
}
