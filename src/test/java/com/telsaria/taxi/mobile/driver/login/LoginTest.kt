/*
 * Walks the app from launch to the main screen along each login path dispatch can offer: password,
 * a driver picked from the device's list, a device bound to one driver, vehicle choice, a session
 * on another device, a forced update, debt payment and quick activation, plus the microphone and
 * GPS start checks. Most tests first set up dispatch (bindings, sessions, debt, build numbers),
 * then call startAndAgree. They then fill fields with typeCredentials or pickListItem and wait for
 * the next screen. Checks cover both the screen and dispatch's record of sessions, devices and
 * logged-in drivers.
 */
package com.telsaria.taxi.mobile.driver.login

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.ui.start.ComcabPermissionsFragment
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.stub.dispatch.newSession
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import com.telsaria.taxi.mobile.driver.ui.login.PasswordLoginFragment
import com.telsaria.taxi.mobile.driver.ui.login.QuickActivationFragment
import com.telsaria.taxi.mobile.driver.ui.login.SelectDriverLoginFragment
import com.telsaria.taxi.mobile.driver.ui.login.SelectVehicleLoginFragment
import com.telsaria.taxi.mobile.driver.ui.login.UpdateFragment
import com.telsaria.taxi.mobile.driver.ui.login.dialogs.AddDriverDialog
import com.telsaria.taxi.mobile.driver.ui.login.dialogs.DriverDisconnectConfirmationDialog
import com.telsaria.taxi.mobile.driver.ui.main.StatusBarFragment
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentBalanceFragment
import com.telsaria.taxi.mobile.driver.ui.payments.PaymentSavedCardsFragment
import com.telsaria.taxi.mobile.driver.ui.start.StartConditionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The start and the ways a driver logs in.
 */
class LoginTest : AppTest() {

    /**
     * Dispatch bindings and sessions use this full value, while startAndAgree writes only the part
     * after the prefix as the system ANDROID_ID.
     */
    private val deviceId = "AID:login-test-device"
    private val john get() = dispatch.driverByLogin("john")!!

    /** Starts the app on a device with a fixed Android id and agrees to the terms. */
    private fun startAndAgree() {
        // Must run before launch, so the app already sees this id when it starts.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId.removePrefix("AID:"))
        launch()
        waitForState(State.TermsAndConditions::class.java)
        // Both boxes are ticked before Allow is pressed.
        click(R.id.privacyPolicyCheckBox)
        click(R.id.userAgreementCheckBox)
        click(R.id.allowButton)
    }

    private fun typeCredentials(login: String?, password: String) {
        waitForFragment<PasswordLoginFragment>()
        // A null login leaves the field untouched, for the path where the app has already filled
        // in the chosen driver's callsign.
        login?.let { view<EditText>(R.id.loginEditText).setText(it) }
        view<EditText>(R.id.passwordEditText).setText(password)
        click(R.id.loginButton)
    }

    private fun pickListItem(text: String) {
        val list = view<RecyclerView>(R.id.recyclerView)
        // Waits until some shown row holds the text, then clicks the first laid-out child row that
        // contains it; rows not laid out cannot be picked.
        waitUntil("list item $text") { shownTexts(list).any { it.contains(text) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { v -> shownTexts(v).any { it.contains(text) } }.performClick()
        // Idling lets the click's handlers run before the caller goes on.
        idle()
    }

    @Test
    fun termsThenPasswordLoginReachesMainScreen() {
        loginToMainScreen()
        // Checks the login both on dispatch and in the driver id the app saved.
        assertTrue(dispatch.loggedInDrivers().any { it.id == john.id })
        assertEquals(john.id.toString(), com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager.Common.Driver.id.toString())
    }

    @Test
    fun wrongPasswordShowsErrorAndCallsController() {
        // Registers an activity for ACTION_DIAL with the tel scheme, so the call-controller button
        // has something to start.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.android.dialer", "Dialer"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            ComponentName("com.android.dialer", "Dialer"),
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") }
        )
        startAndAgree()
        typeCredentials("john", "wrong")
        waitUntil("error message") { shownTexts().contains("Wrong login or password") }
        // A failed login leaves no driver logged in on dispatch and keeps the Login state.
        assertTrue(dispatch.loggedInDrivers().isEmpty())
        assertTrue(screenState() is State.Login)
        click(R.id.callControllerButton)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dialed number must end with dispatch's controller phone.
        assertTrue(dial.data.toString().endsWith(dispatch.controllerPhone!!))
    }

    @Test
    fun selectDriverThenPassword() {
        val mary = dispatch.driverByLogin("mary")!!
        // The device is bound to two drivers, so the app offers a driver list instead of the
        // password form.
        dispatch.bindDevice(deviceId, john.id, mary.id)
        startAndAgree()
        waitForFragment<SelectDriverLoginFragment>()
        pickListItem(mary.name)
        click(R.id.loginButton)
        // runCatching covers the moments when the field does not exist yet; the wait ends once it
        // holds the chosen driver's callsign.
        waitUntil("callsign filled in") { runCatching { view<EditText>(R.id.loginEditText).text.toString() }.getOrNull() == mary.callsign }
        // A null login keeps the callsign the app filled in.
        typeCredentials(null, "secret2")
        waitForMainScreen()
        assertEquals(listOf(mary.id), dispatch.loggedInDrivers().map { it.id })
    }

    /** The start logs a device bound to one driver in by itself; after a log out, Log in does; once the office unbinds the device, Log in is refused. */
    @Test
    fun boundDeviceLogsInByItsId() {
        dispatch.bindDevice(deviceId, john.id)
        // The driver is on break on dispatch before login, and the status bar must keep that
        // status.
        john.status = "ON_BREAK"
        startAndAgree()
        waitForMainScreen()
        val statusBar = waitForFragment<StatusBarFragment>().requireView()
        waitUntil("the server's status kept") { shownTexts(statusBar).containsAll(listOf(john.callsign, DriverStatus.ON_BREAK.toString())) }
        // Logging out lands on the device login screen, which must show the device id; its Log in
        // button uses the binding alone.
        logOutToDeviceLogin().let { login ->
            waitUntil("the device id under Log in") { deviceId in shownTexts(login.requireView()) }
            login.click(R.id.loginButton)
        }
        waitForMainScreen()
        assertEquals(listOf(john.id), dispatch.loggedInDrivers().map { it.id })
        val login = logOutToDeviceLogin()
        // Binding the device to no drivers removes it, so the next Log in falls back to the
        // password screen and opens no session.
        dispatch.bindDevice(deviceId)
        login.click(R.id.loginButton)
        waitForFragment<PasswordLoginFragment>()
        assertTrue(dispatch.loggedInDrivers().isEmpty())
    }

    @Test
    fun driverWithoutVehicleChoosesOne() {
        val alan = dispatch.driverByLogin("alan")!!
        // The vehicle is found by callsign and then picked in the list by its registration number.
        val mpv = dispatch.vehicles.values.first { it.callsign == "V202" }
        startAndAgree()
        typeCredentials("alan", "secret3")
        waitForFragment<SelectVehicleLoginFragment>()
        pickListItem(mpv.regNumber)
        click(R.id.loginButton)
        waitForMainScreen()
        // Choosing the vehicle must assign it to the driver on dispatch.
        assertEquals(mpv.id, alan.vehicleId)
    }

    @Test
    fun loginOnSecondDeviceNeedsConfirmation() {
        // A session already open on another device is what triggers the disconnect confirmation.
        dispatch.newSession(john.id, "AID:other-phone")
        startAndAgree()
        typeCredentials("john", "secret1")
        val dialog = waitForFragment<DriverDisconnectConfirmationDialog>()
        // The old session still exists while the dialog is open.
        assertTrue(dispatch.sessions.values.any { it.deviceId == "AID:other-phone" })
        positive(dialog)
        waitForMainScreen()
        // After confirming, this device's session is the only one left for the driver.
        assertEquals(listOf(deviceId), dispatch.sessions.values.filter { it.driverId == john.id }.map { it.deviceId })
    }

    @Test
    fun requiredUpdateIsDownloadedAndInstalled() {
        // A build number far above the app's, marked as forced, with a 4096-byte package body to
        // download.
        dispatch.latestBuild = 999_999
        dispatch.forceUpdate = true
        dispatch.latestApk = ByteArray(4096) { it.toByte() }
        startAndAgree()
        waitForFragment<UpdateFragment>()
        waitUntil("update message") { shownTexts().contains("Please install build 999999") }
        click(R.id.updateButton)
        // Allows 30 s for the download before the installer intent appears.
        waitUntil("installer started", 30_000) { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        // Either install action is accepted.
        assertTrue(install.action, install.action == Intent.ACTION_VIEW || install.action == Intent.ACTION_INSTALL_PACKAGE)
    }

    @Test
    fun debtBlocksLoginUntilPaid() {
        // A debt of 12.50 plus a saved card, so the debt can be paid with that card alone.
        john.debt = java.math.BigDecimal("12.50")
        addSavedCard(john)
        startAndAgree()
        typeCredentials("john", "secret1")
        waitUntil("debt message") { shownTexts().contains("Please pay your balance of £12.50") }
        assertTrue(view<View>(R.id.payDebtButton).visibility == View.VISIBLE)
        // While the debt is unpaid, every session of the driver must be limited.
        assertTrue(dispatch.sessions.values.filter { it.driverId == john.id }.all { it.limited })
        click(R.id.payDebtButton)
        waitForState(State.Payments::class.java)
        val screen = waitForFragment<PaymentBalanceFragment>()
        val balance = screen.requireView().findViewById<TextView>(R.id.debtTextView)!!
        // Checks isShown as well as the text, since the view can exist while hidden.
        waitUntil("debt on the balance") { balance.isShown && balance.text.contains("12.50") }
        assertTrue(shownTexts().any { "John Smith" in it })
        screen.click(R.id.payNowButton)
        val list = waitForFragment<PaymentSavedCardsFragment>()
        val cards = list.requireView().findViewById<RecyclerView>(R.id.cardsRecyclerView)!!
        // Exactly one card row is expected; clicking it reveals the card's cvc field.
        waitUntil("the saved card listed") { cards.childCount == 1 }
        cards.getChildAt(0).performClick()
        val cvc = cards.getChildAt(0).findViewById<EditText>(R.id.cvcEditText)!!
        waitUntil("cvc asked") { cvc.isShown }
        cvc.setText("123")
        list.click(R.id.payButton)
        waitForMainScreen()
        // signum is 0 for any zero value, whatever its scale, so 0 and 0.00 both pass.
        assertEquals(0, john.debt.signum())
        assertEquals(listOf(john.id), dispatch.loggedInDrivers().map { it.id })
    }

    @Test
    fun unknownDeviceIsOfferedQuickActivation() {
        // Dispatch answers an unknown device with quick activation instead of the password form.
        dispatch.unknownDeviceStep = "QUICK_ACTIVATION"
        startAndAgree()
        waitForFragment<QuickActivationFragment>()
        // The password screen must never have been shown.
        assertFalse(fragments().any { it is PasswordLoginFragment })
    }

    @Test
    fun quickActivationRefusesAWrongPasswordAndBindsTheDriversWithTheRightOne() {
        dispatch.unknownDeviceStep = "QUICK_ACTIVATION"
        val mary = dispatch.driverByLogin("mary")!!
        startAndAgree()
        waitForFragment<QuickActivationFragment>()
        // Sets the vehicle callsign, then adds two drivers one after the other through the
        // add-driver dialog.
        view<EditText>(R.id.vehicleCallsign).setText("V101")
        click(R.id.addDriverButton)
        waitForFragment<AddDriverDialog>()
        for (callsign in listOf(john.callsign, mary.callsign)) {
            view<EditText>(R.id.callsign).setText(callsign)
            letTheButtonRest()
            click(R.id.buttonsConfirmView_positiveButtonView)
        }
        click(R.id.saveButtonView)
        view<EditText>(R.id.password).setText("wrong")
        click(R.id.loginButton)
        // Allows 40 s for dispatch's refusal message to appear.
        waitUntil("the server's refusal", 40_000) { "Wrong activation password" in shownTexts() }
        // The password dispatch accepts for activation.
        view<EditText>(R.id.password).setText(dispatch.activationPassword)
        letTheButtonRest()
        click(R.id.loginButton)
        waitForFragment<SelectDriverLoginFragment>(40_000)
        waitUntil("the drivers listed") { shownTexts(view(R.id.recyclerView)).containsAll(listOf(john.name, mary.name)) }
        // The device binding keeps the drivers in the order they were added.
        assertEquals(listOf(john.id, mary.id), dispatch.devices[deviceId]!!.driverIds)
        val v101 = dispatch.vehicles.values.first { it.callsign == "V101" }.id
        // Both drivers must now be assigned the V101 vehicle.
        assertEquals(listOf(v101, v101), listOf(john.vehicleId, mary.vehicleId))
    }

    @Test
    fun existingSessionIsResumedWithoutLogin() {
        loginToMainScreen()
        // Counts device events before relaunching; the resumed session must add at least one,
        // which shows the app contacted dispatch without a new login.
        val before = dispatch.eventsOf("device").size
        launch()
        waitForMainScreen()
        assertFalse(fragments().any { it is PasswordLoginFragment })
        assertTrue(dispatch.eventsOf("device").size > before)
    }

    @Test
    fun refusedMicrophoneIsAllowedInTheSettings() {
        // Denies the microphone up front, so the permissions screen shows the voice message.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        startAndAgree()
        waitForFragment<ComcabPermissionsFragment>()
        assertTrue(shownTexts().contains(app.getString(R.string.permissionFragment_voicePermission_msg)))
        click(R.id.allowButton)
        // the system's permission dialog: the driver refuses for good
        val request = shadowOf(activity).lastRequestedPermission
        // Only the microphone is requested.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // The denial is delivered by calling onRequestPermissionsResult directly with
        // PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The confirm dialog must carry the voice-permission text before its positive button is
        // pressed, which opens the app's settings.
        positive(waitForFragment<ConfirmDialog>().also {
            assertTrue(shownTexts(it.requireView()).contains(app.getString(R.string.permissionFragment_voicePermissionDialog_msg)))
        })
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen must open for this app's own package.
        assertEquals("package:${app.packageName}", settings.dataString)
        // Leaving the app, granting the permission and coming back lets the screen check the
        // permission again as it returns.
        leaveTheApp()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        comeBackToTheApp()
        waitUntil("all permissions granted") { shownTexts().contains(app.getString(R.string.permissionFragment_allPermissionsGranted)) }
        letTheButtonRest()
        click(R.id.allowButton)
        waitForFragment<PasswordLoginFragment>()
    }

    @Test
    fun gpsOffHoldsTheStartUntilItIsOn() {
        val locationManager = app.getSystemService(LocationManager::class.java)
        // GPS is switched off before launch.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        startAndAgree()
        waitForFragment<StartConditionsFragment>()
        val gps = view<View>(R.id.appSystemRequirementViewGroup_gpsCheckBox)
        val ready = view<View>(R.id.allowButton)
        // The checkbox's tag holds the check result: false while GPS is off, with the Allow button
        // disabled.
        waitUntil("the GPS alert") { gps.tag == false && !ready.isEnabled }
        // Pressing the disabled button must leave the app in StartConditions, with no password
        // screen.
        click(R.id.allowButton)
        assertTrue(screenState() is State.StartConditions)
        assertFalse(fragments().any { it is PasswordLoginFragment })
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Turning GPS on is picked up without relaunching the app.
        waitUntil("GPS on") { gps.tag == true && ready.isEnabled }
        letTheButtonRest()
        click(R.id.allowButton)
        waitForFragment<PasswordLoginFragment>()
    }
}
