/*
 * Runs the foreground service that login starts, then sends push messages through
 * FcmMessageService. It checks what the app sends to the dispatch server or stores from it.
 * loginAndRunService logs in and builds the service from the start request the app made. push
 * delivers a message the way the push host would, and the server's event lists and john's record
 * are polled for the outcome. Network loss is simulated on the shadow ConnectivityManager, and an
 * @After step destroys the service and clears its static binder. The two top-level extensions let
 * other AppTest classes start the service and send pushes too.
 */
package com.telsaria.taxi.mobile.driver.services

import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.core.log.LogcatTree
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.fcm.FcmMessageService
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import com.telsaria.taxi.mobile.driver.service.MainServiceBinder
import com.telsaria.taxi.mobile.driver.testing.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** The foreground service the start runs after login, its sync loops, and push messages. */
class BackgroundTest : AppTest() {

    /**
     * Fetched again on every read, so checks see the server's latest record.
     */
    private val john get() = dispatch.driverByLogin("john")!!
    /**
     * Stays null in tests that never start the service.
     */
    private var service: ServiceController<out MainForegroundService>? = null

    @After
    fun stopService() {
        service?.destroy()
        // The binder is static, so it is cleared here so that it does not outlive the test.
        MainForegroundService.serviceBinder = null
    }

    private fun loginAndRunService() {
        loginToMainScreen()
        // Login must come first, since the service is built from the start request it leaves
        // behind.
        service = runTheStartedService()
    }

    /**
     * Scans the results arrays of every RemoteCommandPerformed event for the command's id; returns
     * null until the app has answered that command.
     */
    private fun commandResult(id: java.util.UUID): String? =
        dispatch.eventsOf("RemoteCommandPerformed").flatMap { it.body.getAsJsonArray("results") }
            .map { it.asJsonObject }.firstOrNull { it.get("id").asString == id.toString() }?.get("result")?.asString

    @Test
    fun serviceRunsAfterLoginAndUploadsTheLocation() {
        loginAndRunService()
        assertTrue(MainForegroundService.isAlive())
        // A known address from the server's address book is used as the new position.
        val place = dispatch.addressBook[3]
        moveTo(place.lat, place.lng)
        waitUntil("location on the server", 40_000) {
            // Only the latitude is compared, within 1e-4 degrees.
            john.location?.get("latitude")?.asDouble?.let { Math.abs(it - place.lat) < 1e-4 } == true
        }
    }

    @Test
    fun instructionsAreFetchedAnsweredAndMarkedHandled() {
        loginAndRunService()
        val message = dispatch.sendChatMessage(john.id, "Please call the office")
        // The push carries only the message type; the chat message itself waits on the server.
        push(FcmMessageService.Companion.DriverFcmMessageType.NEW_CHAT_MESSAGE.id)
        // Passes once nothing is pending for john and the message is marked received.
        waitUntil("chat handled and answered", 40_000) { dispatch.pendingInstructions(john.id).isEmpty() && message.received }
    }

    @Test
    fun settingsPushedByTheServerAreApplied() {
        loginAndRunService()
        dispatch.updateDriverSetting(john.id, "taximeterConnectionTimeout", 45)
        push(FcmMessageService.Companion.DriverFcmMessageType.NEW_INSTRUCTION.id)
        // The pushed value 45 must end up in the taximeter connection timeout setting.
        waitUntil("setting applied", 40_000) { ComcabPreferencesManager.Taximeter.taximeterConnectionTimeout == 45 }
    }

    @Test
    fun remoteCommandsAnswerWithTheirResult() {
        loginAndRunService()
        // "HTTP_TIMEOUT=45;long" gives the property, its value and its type; the next command
        // leaves out the '=' and the value.
        val setProperty = dispatch.sendRemoteCommand(john.id, "SET_PROPERTY", "HTTP_TIMEOUT=45;long")
        val badProperty = dispatch.sendRemoteCommand(john.id, "SET_PROPERTY", "HTTP_TIMEOUT;long")
        val sql = dispatch.sendRemoteCommand(john.id, "EXECUTE_SQL", "DELETE FROM no_such_table")
        val select = dispatch.sendRemoteCommand(john.id, "SELECT_TABLE", "DRIVER")
        // One push is enough for the app to run all four queued commands.
        push(FcmMessageService.Companion.DriverFcmMessageType.NEW_REMOTE_CONTROL_COMMAND_ID.id)
        waitUntil("command results", 40_000) { listOf(setProperty, badProperty, sql, select).all { commandResult(it) != null } }
        assertEquals("Ok.", commandResult(setProperty))
        // The property command set the HTTP timeout to 45 as a Long.
        assertEquals(45L, PreferencesManager.Common.Network.httpTimeout)
        // Without '=', the command is answered with an error.
        assertTrue(commandResult(badProperty)!!.startsWith("error: incorrect property format"))
        // The SQL error names the missing table.
        assertTrue(commandResult(sql)!!, commandResult(sql)!!.contains("no_such_table"))
        // The select answer includes the driver's name from the DRIVER table.
        assertTrue(commandResult(select)!!, commandResult(select)!!.contains("John Smith"))
    }

    @Test
    fun pushSwitchesTheServer() {
        launch()
        // Two server URIs separated by ';', with the new one first.
        val list = "${server.baseUrl}/other;${server.baseUrl}"
        push(FcmMessageService.Companion.DriverFcmMessageType.CHANGE_SERVER_URI.id, list)
        // The whole list is stored as sent, and its first entry becomes the current server.
        assertEquals(list, PreferencesManager.Common.Network.serverUris)
        assertEquals("${server.baseUrl}/other", PreferencesManager.Common.Network.currentServerUri)
    }

    @Test
    fun testPushIsRequestedAndConfirmed() {
        loginAndRunService()
        // The app asks for a test push on its own after login, and the push is sent only once that
        // request is seen.
        waitUntil("test push requested") { dispatch.eventsOf("push").isNotEmpty() }
        push(FcmMessageService.Companion.DriverFcmMessageType.TEST_PUSH.id)
        waitUntil("test push confirmed") { dispatch.eventsOf("push/confirm").isNotEmpty() }
    }

    @Test
    fun anUnknownPushTypeChangesNothing() {
        launch()
        val before = PreferencesManager.Common.Network.serverUris
        // Type 0 is not a known message type, so the payload must be ignored.
        push(0, "${server.baseUrl}/other")
        assertEquals(before, PreferencesManager.Common.Network.serverUris)
    }

    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)!!

    /** The phone loses its network, then gets it back. */
    private fun networkDown(): () -> Unit {
        // Saved so the returned function can restore the same network.
        val network = connectivity.activeNetwork!!
        val info = connectivity.activeNetworkInfo
        // With no active network info and every registered callback told onLost, the app sees the
        // network as gone.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        // Calling the returned function undoes the loss; tests that never call it stay offline to
        // the end.
        return {
            shadowOf(connectivity).setActiveNetworkInfo(info)
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        }
    }

    /**
     * Blocks on the DAO call with runBlocking and compares issue types by their id strings.
     */
    private fun storedIssues() = runBlocking { App.instance.database.stabilityIssueDao().getAll() }.map { it.type.id }

    @Test
    fun stabilityIssuesAreRecordedAndUploaded() {
        loginAndRunService()
        networkDown()
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // Both issues are recorded while the network and GPS are off.
        waitUntil("issues recorded", 40_000) { storedIssues().containsAll(listOf("NETWORK_PROBLEM", "GPS_OFF")) }
        // they go to the server every 5 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        // After five minutes of looper time, the stored issues must be uploaded and removed
        // locally.
        waitUntil("issues uploaded", 40_000) { storedIssues().isEmpty() }
        // Collects the type of every issue in every upload the server received.
        val sent = dispatch.eventsOf("issues").flatMap { it.body.getAsJsonArray("issues") }.map { it.asJsonObject.get("type").asString }
        assertTrue(sent.toString(), sent.containsAll(listOf("NETWORK_PROBLEM", "GPS_OFF")))
    }

    @Test
    fun theDriverStatusIsResentWhenTheNetworkComesBack() {
        loginAndRunService()
        // Counts DriverStatusUpdated entries while holding dispatch's monitor.
        fun statusSent() = synchronized(dispatch) { dispatch.performed.count { it.get("type").asString == "DriverStatusUpdated" } }
        val before = statusSent()
        val networkUp = networkDown()
        // Waits for the app's own network check to report no network before the network comes
        // back.
        waitUntil("network lost") { !com.telsaria.taxi.mobile.driver.core.utils.isNetworkAvailable() }
        idle()
        networkUp()
        // A new status update must follow the reconnect, and the server must still have the driver
        // ONLINE.
        waitUntil("status resent", 40_000) { statusSent() > before }
        assertEquals("ONLINE", john.status)
    }

    @Test
    fun anUncaughtErrorStopsTheServiceAndIsReported() {
        loginAndRunService()
        // Thrown on a new thread, so it goes to the uncaught-exception handler and not to the
        // test.
        Thread { throw IllegalStateException("meter cable pulled") }.start()
        fun report() = dispatch.eventsOf("reportError").map { it.body.get("error").asString }.firstOrNull { "meter cable pulled" in it }
        waitUntil("error reported", 40_000) { report() != null }
        // The report begins with the driver id in brackets and names the exception and its
        // message.
        assertTrue(report(), report()!!.startsWith("[${john.id}, ") && report()!!.contains("IllegalStateException: meter cable pulled"))
        // Drains every stopped-service intent until none is left and keeps their class names.
        val stopped = generateSequence { shadowOf(app).nextStoppedService }.map { it.component?.className }.toList()
        assertTrue(stopped.toString(), ComcabMainForegroundService::class.java.name in stopped)
    }

    @Test
    fun getLogsAnswersWithTheLogFile() {
        loginAndRunService()
        val logs = dispatch.sendRemoteCommand(john.id, "GET_LOGS")
        push(FcmMessageService.Companion.DriverFcmMessageType.NEW_REMOTE_CONTROL_COMMAND_ID.id)
        waitUntil("logs sent", 40_000) { commandResult(logs) != null }
        // The app.log file in the folder of the single LogcatTree planted in Timber.
        val logFile = java.io.File(timber.log.Timber.forest().filterIsInstance<LogcatTree>().single().folderPath, "app.log")
        // The first line containing "initWithPermissions: " serves as a sample of the file.
        val logged = logFile.readLines().first { "initWithPermissions: " in it }
        // The command result must contain that line; only its first 500 characters are shown on
        // failure.
        assertTrue(commandResult(logs)!!.take(500), logged in commandResult(logs)!!)
    }
}

/** The start asked Android for the foreground service: the host creates it, starts it and binds it. */
fun AppTest.runTheStartedService(): ServiceController<ComcabMainForegroundService> {
    // Drains started-service intents up to the foreground service's own intent, discarding any
    // earlier ones; if that intent is never found, first throws NoSuchElementException.
    val intent = generateSequence { shadowOf(app).nextStartedService }
        .first { it.component?.className == ComcabMainForegroundService::class.java.name }
    // Runs create, then onStartCommand with flags 0 and start id 1.
    val service = Robolectric.buildService(ComcabMainForegroundService::class.java, intent).create().startCommand(0, 1)
    // The binder from onBind goes into the static serviceBinder field; the cast fails if another
    // binder type is returned.
    MainForegroundService.serviceBinder = service.get().onBind(Intent(intent)) as MainServiceBinder
    idle()
    return service
}

/** Google's push service hands the app a message, as the host does. */
fun AppTest.push(type: Int, payload: String? = null) {
    // The message type goes in as its decimal string under "type"; the address given to the
    // builder is fixed.
    val message = RemoteMessage.Builder("driver@fcm").addData("type", type.toString())
    // A payload is added only when one is given.
    payload?.let { message.addData("payload", it) }
    // Each push gets a new service instance, which is created and then handed the message
    // directly.
    Robolectric.buildService(FcmMessageService::class.java).create().get().onMessageReceived(message.build())
    // Lets the work the message started run before the caller checks its effects.
    idle()
}
