/*
 * Covers background work that reaches beyond a single screen: update checks started by a
 * CHECK_UPDATE push, preloading of an offered build, the device report sent to the server, the
 * server's clock and zone, and analytics calls. Each test logs in through AppTest, changes what
 * the dispatch server offers, and then waits for the app to react. The tests check this through
 * started intents, shown fragments, server events or the list recorded by FS. One test changes the
 * JVM's default time zone, which restoreZone puts back after every test.
 */
package com.telsaria.taxi.mobile.driver.services

import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import com.fullstory.FS
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.fcm.FcmMessageService
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.login.UpdateFragment
import com.telsaria.taxi.mobile.driver.ui.update.UpdateAlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

/** Updates found in the background, device info, the server's clock and zone, analytics. */
class UpdatesAndDeviceTest : AppTest() {

    private val john get() = dispatch.driverByLogin("john")!!
    /**
     * This is the default zone captured when the test instance is built; it is restored after each
     * test because a test changes it for the whole process.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun aNewerBuildFoundInTheBackgroundIsOfferedAndInstalled() {
        loginToMainScreen()
        // A build number far above the installed one makes the check find an update; the APK body
        // is only 4096 filler bytes, enough for the download to finish.
        dispatch.latestBuild = 999_999
        dispatch.latestApk = ByteArray(4096) { it.toByte() }
        push(FcmMessageService.Companion.DriverFcmMessageType.CHECK_UPDATE.id)
        val alert = waitForFragment<UpdateAlertDialog>(40_000)
        alert.dialog!!.findViewById<View>(R.id.buttonsConfirmView_positiveButtonView)!!.performClick()
        idle()
        waitForFragment<UpdateFragment>()
        click(R.id.updateButton)
        waitUntil("installer started", 40_000) {
            // generateSequence keeps taking started intents until none is left, so each poll
            // drains the queue; the check passes on either installer action.
            generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW || it.action == Intent.ACTION_INSTALL_PACKAGE }
        }
    }

    @Test
    fun aBuildOfferedForPreloadIsDownloadedAhead() {
        loginToMainScreen()
        dispatch.latestBuild = 999_999
        dispatch.preloadOnly = true
        // The preload APK is a real zip holding assets/meta with versionCode=77, which the app is
        // expected to read into PreuploadInfo.versionCode.
        dispatch.latestApk = java.io.ByteArrayOutputStream().also { bytes ->
            java.util.zip.ZipOutputStream(bytes).use { it.putNextEntry(java.util.zip.ZipEntry("assets/meta")); it.write("versionCode=77\n".toByteArray()) }
        }.toByteArray()
        push(FcmMessageService.Companion.DriverFcmMessageType.CHECK_UPDATE.id)
        // the server learns what the phone holds through the device info
        waitUntil("preload reported", 40_000) {
            // toString on a JSON number gives 999999 without quotes, so this passes only when the
            // field arrives as a number, not as a string.
            dispatch.eventsOf("device").any { it.body.getAsJsonObject("device").get("preuploadBuildNumber")?.toString() == "999999" }
        }
        assertEquals(77L, PreferencesManager.Common.ApplicationInfo.PreuploadInfo.versionCode)
        // With preloadOnly set, the build is downloaded silently and no update dialog is offered.
        assertTrue(fragments().none { it is UpdateAlertDialog })
    }

    @Test
    fun deviceInfoIsReported() {
        // The carrier name is set on the shadow TelephonyManager before login, so it is already in
        // place when the device report is built.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setNetworkOperatorName("Telsaria Mobile")
        loginToMainScreen()
        launch() // a restart while logged in reports the device
        waitUntil("device reported", 40_000) { dispatch.eventsOf("device").isNotEmpty() }
        val device = dispatch.eventsOf("device").last().body.getAsJsonObject("device")
        assertEquals("Telsaria Mobile", device.get("networkCarrier").asString)
        // The report names the server the app talks to, which here is the test server's base URL.
        assertEquals(server.baseUrl, device.get("serverUri").asString)
        assertEquals(app.packageName, device.get("packageName").asString)
        assertEquals(PreferencesManager.Common.ApplicationInfo.buildNumber, device.get("buildNumber").asLong)
    }

    @Test
    fun theClockAndTimeZoneFollowTheServer() {
        dispatch.clockAheadMs = 2 * 3600_000L
        // Picks a zone that differs from the machine's default, so that following the server is
        // observable whatever zone the tests run in.
        dispatch.timeZoneId = if (zone.id == "Asia/Tokyo") "Europe/Lisbon" else "Asia/Tokyo"
        loginToMainScreen()
        // TimeProvider must run two hours (7,200,000 ms) ahead of the system clock, with one
        // minute of slack for the login's duration.
        assertTrue(Math.abs(TimeProvider.timeMillis - System.currentTimeMillis() - dispatch.clockAheadMs) < 60_000)
        val serverZone = TimeZone.getTimeZone(dispatch.timeZoneId)
        waitUntil("server time shown") {
            // Any shown text equal to the current time, formatted in the server's zone with the
            // device's 12 or 24 hour format, proves the screen uses that zone.
            shownTexts().contains(DateFormat.getTimeFormat(app).apply { timeZone = serverZone }.format(TimeProvider.date))
        }
        TimeZone.setDefault(TimeZone.getTimeZone("America/Havana"))
        // Changing the default zone and broadcasting the change must make the app put the server's
        // zone back.
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        waitUntil("zone set back") { TimeZone.getDefault().id == dispatch.timeZoneId }
    }

    @Test
    fun analyticsRecordTheScreensAndTheDriver() {
        loginToMainScreen()
        // The first argument is the failure message, which lists every recorded analytics call.
        assertTrue(FS.recorded.toString(), FS.recorded.any { it.startsWith("event ComCab - NavigateToLogin") })
        launch()
        // Identification happens after the restart, with the driver's id and the callsign 101 in
        // its properties.
        waitUntil("driver identified") { FS.recorded.any { it.startsWith("identify ${john.id} {callsign=101}") } }
    }
}
