/*
 * Drives the chat screens from login to outcome against the dispatch object. Each test logs in and
 * opens a chat screen through the activity's view model or the hamburger menu, then acts on views
 * and polls until the screen, dispatch's records or the chat repository show the expected result.
 * Controller messages are injected with dispatch.sendChatMessage, and messages the driver sends
 * are read back from dispatch.chat through chatTexts. Tests that need the started service keep its
 * controller in service, so that stopService can tear it down after each test.
 */
@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package com.telsaria.taxi.mobile.driver.chat

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.stub.dispatch.JobSpec
import com.telsaria.taxi.mobile.driver.services.runTheStartedService
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.chat.last.ChatLastMessagesFragment
import com.telsaria.taxi.mobile.driver.ui.chat.messages.controller.ChatControllerFragment
import com.telsaria.taxi.mobile.driver.ui.chat.messages.passenger.ChatPassengerFragment
import com.telsaria.taxi.mobile.driver.ui.chat.templates.ChatTemplatesDialog
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.telsaria.taxi.mobile.driver.service.MainForegroundService
import org.robolectric.android.controller.ServiceController
import com.telsaria.taxi.mobile.driver.repository.chatRepository
import com.telsaria.taxi.mobile.driver.ui.main.NotificationFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuView.ButtonType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import android.view.WindowManager
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.settings.openSettings
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Chat rooms, controller and passenger chat, templates, search, read marks. */
class ChatTest : AppTest() {

    /**
     * Only tests that call runTheStartedService set this. It stays null otherwise, so the safe
     * call in stopService does nothing for those tests.
     */
    private var service: ServiceController<*>? = null

    @After
    fun stopService() {
        service?.destroy()
        // serviceBinder is reached through the class rather than through this test instance, so it
        // outlives the test. Clearing it keeps the next test from finding a binder left by this
        // service.
        MainForegroundService.serviceBinder = null
    }


    /**
     * Builds a new list with map while holding the dispatch lock, so callers can read the result
     * freely afterwards. The type picks the room: the send tests pass "CONTROLLER".
     */
    private fun chatTexts(driverId: java.util.UUID, type: String) =
        synchronized(dispatch) { dispatch.chat.filter { it.driverId == driverId && it.type == type }.map { it.text } }

    @Test
    fun sendAMessageToTheController() {
        val john = loginAsJohn()
        activity.viewModel.showChatControllerFragment()
        waitForFragment<ChatControllerFragment>()
        // Waits for the title before typing, so the input belongs to a controller chat that has
        // finished opening.
        waitUntil("controller name in the title") { "Controller" in shownTexts() }
        type(R.id.enterMessageEditText, "Running late")
        click(R.id.editTextActionButton)
        waitUntil("message at the server") { "Running late" in chatTexts(john.id, "CONTROLLER") }
        // Checks two things at once: the sent text appears in the list, and the input is cleared.
        waitUntil("message in the list and input cleared") {
            "Running late" in shownTexts() && view<EditText>(R.id.enterMessageEditText).text.isEmpty()
        }
    }

    @Test
    fun receivedControllerMessageIsShownAndMarkedRead() {
        val john = loginAsJohn()
        // The service is started before dispatch sends the message. The test then waits for both
        // the display and the read mark.
        service = runTheStartedService()
        val message = dispatch.sendChatMessage(john.id, "Go to King's Cross")
        activity.viewModel.showChatControllerFragment()
        waitForFragment<ChatControllerFragment>()
        waitUntil("message shown", 40_000) { "Go to King's Cross" in shownTexts() }
        waitUntil("read mark sent", 40_000) {
            // Searches the string form of each DriverReadChat operation for the message id. The
            // check passes no matter which field of the operation carries the id.
            dispatch.performedOfType("DriverReadChat").any { it.toString().contains(message.id.toString()) }
        }
    }

    @Test
    fun chatRoomsListTheControllerWithItsLastMessage() {
        val john = loginAsJohn()
        dispatch.sendChatMessage(john.id, "Welcome aboard")
        clickHamburger(ButtonType.CHAT)
        waitForFragment<ChatLastMessagesFragment>()
        waitUntil("controller room", 40_000) { "Controller" in shownTexts() && "Welcome aboard" in shownTexts() }
        // Clicking the last-message text in the room row must open the controller chat.
        clickText("Welcome aboard")
        waitForFragment<ChatControllerFragment>()
    }

    @Test
    fun theControllerRoomIsListedBeforeAnyMessage() {
        loginAsJohn()
        clickHamburger(ButtonType.CHAT)
        val list = waitForFragment<ChatLastMessagesFragment>().recyclerBinding.recyclerView
        // Matches the controller name through its string resource and only inside the rooms list.
        // Requiring list.isShown keeps a hidden or loading list from passing.
        waitUntil("controller room", 40_000) { list.isShown && app.getString(R.string.chatRoomsFragment_controllerName) in shownTexts(list) }
        clickText(app.getString(R.string.chatRoomsFragment_controllerName), list)
        waitForFragment<ChatControllerFragment>()
    }

    @Test
    fun retryAfterAFailedLoadListsTheChatRooms() {
        val john = loginAsJohn()
        dispatch.sendChatMessage(john.id, "Welcome aboard")
        // The failure count is set under the dispatch lock before the rooms screen opens. With a
        // count of one, the first load fails and the retry succeeds.
        synchronized(dispatch) { dispatch.controllerChatFailures = 1 }
        clickHamburger(ButtonType.CHAT)
        val rooms = waitForFragment<ChatLastMessagesFragment>()
        waitUntil("error view", 40_000) { rooms.errorView!!.isShown }
        // The search for "Retry" is limited to the error view, so the click lands on that view's
        // button.
        clickText("Retry", rooms.errorView!!)
        val list = rooms.recyclerBinding.recyclerView
        waitUntil("rooms listed after retry", 40_000) { list.isShown && "Welcome aboard" in shownTexts(list) }
    }

    @Test
    fun unreadMessagesAreCountedPerRoom() {
        val john = loginAsJohn()
        dispatch.sendChatMessage(john.id, "Welcome aboard")
        dispatch.sendChatMessage(john.id, "Rank is busy")
        sync()
        // The count is read once with first(), after sync(). Two sent messages give 2.
        assertEquals(2, runBlocking { chatRepository.chatCountFlow.first() })
        activity.viewModel.showChatMessages()
        waitForFragment<ChatLastMessagesFragment>()
        // The unread count shows as the text "2" next to "Controller".
        waitUntil("two unread in the controller room", 40_000) { shownTexts().containsAll(listOf("Controller", "2")) }
    }

    @Test
    fun aMessageReceivedOnTheMainScreenShowsABannerThatReadsIt() {
        val john = loginAsJohn()
        service = runTheStartedService()
        dispatch.sendChatMessage(john.id, "Call the office")
        // A banner counts only if its NotificationFragment is resumed and its own view shows the
        // message. A paused banner, or one showing another text, reads as absent.
        fun banner() = fragments().filterIsInstance<NotificationFragment>().firstOrNull { it.isResumed && "Call the office" in shownTexts(it.requireView()) }
        waitUntil("banner on the main screen", 40_000) { banner() != null }
        // One unread message is counted before the banner is clicked. The next wait expects 0,
        // which shows that the click marks the message read.
        assertEquals(1, runBlocking { chatRepository.chatCountFlow.first() })
        banner()!!.requireView().findViewById<android.view.View>(R.id.notificationLayout)!!.performClick()
        waitUntil("banner closed and the message read") { banner() == null && runBlocking { chatRepository.chatCountFlow.first() } == 0 }
    }

    @Test
    fun sendATemplateMessage() {
        val john = loginAsJohn()
        activity.viewModel.showChatControllerFragment()
        waitForFragment<ChatControllerFragment>()
        click(R.id.templateMessagesEditTextButton)
        waitForFragment<ChatTemplatesDialog>()
        waitUntil("templates listed") { "Stuck in traffic" in shownTexts() }
        clickText("Stuck in traffic")
        // Picking a template sends it with no typing, and the text is checked at the server.
        waitUntil("template sent") { "Stuck in traffic" in chatTexts(john.id, "CONTROLLER") }
    }

    @Test
    fun searchKeepsOnlyMatchingMessages() {
        val john = loginAsJohn()
        dispatch.sendChatMessage(john.id, "Apples at the depot")
        dispatch.sendChatMessage(john.id, "Bananas at the rank")
        activity.viewModel.showChatControllerFragment()
        waitForFragment<ChatControllerFragment>()
        waitUntil("both shown", 40_000) { shownTexts().containsAll(listOf("Apples at the depot", "Bananas at the rank")) }
        click(R.id.searchButton)
        type(R.id.searchEditText, "Banana")
        waitUntil("only the match") {
            val texts = shownTexts()
            "Bananas at the rank" in texts && "Apples at the depot" !in texts
        }
        // Counting exact matches checks that the filtered list holds the matching message once.
        assertEquals(1, shownTexts().count { it == "Bananas at the rank" })
    }

    @Test
    fun sendingIsRefusedWhenTheSettingForbidsIt() {
        val john = loginAsJohn()
        service = runTheStartedService()
        // The setting is changed at dispatch after the service is running. The check that nothing
        // was sent follows the check that the input layout is hidden.
        dispatch.updateDriverSetting(john.id, "enableSendMessages", false)
        activity.viewModel.showChatControllerFragment()
        waitForFragment<ChatControllerFragment>()
        waitUntil("input hidden", 40_000) { !view<android.view.View>(R.id.sendMessageLayout).isShown }
        assertTrue(chatTexts(john.id, "CONTROLLER").isEmpty())
    }

    @Test
    fun aMessageReceivedInTheBackgroundShowsInTheOverlayWidget() {
        val john = loginAsJohn()
        service = runTheStartedService()
        openSettings(R.id.displayLayout, R.id.miscellaneousLayout)
        click(R.id.overlayWidgetEnableCheckBox) // on by default: off, then on again
        letTheButtonRest()
        click(R.id.overlayWidgetEnableCheckBox)
        assertTrue(PreferencesManager.AppSettings.Display.isOverlayWidgetEnabled)
        // Reads the views added to the app's window manager through its Robolectric shadow.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        // Overlay windows are found by their layout params type, TYPE_APPLICATION_OVERLAY.
        fun overlays() = windows.views.filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
        assertTrue(overlays().isEmpty()) // not while the app is on the screen
        leaveTheApp()
        dispatch.sendChatMessage(john.id, "Pick up at the station")
        // The message is sent only after leaving the app, because the widget is expected only
        // while the app is off the screen.
        waitUntil("message in the widget over other apps", 40_000) { overlays().any { "Pick up at the station" in shownTexts(it) } }
    }
}
