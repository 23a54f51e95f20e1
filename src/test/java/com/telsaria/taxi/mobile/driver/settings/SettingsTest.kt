/*
 * Robolectric tests of the settings screens. Each test logs in through AppTest's loginToMainScreen
 * and opens a screen with openSettings. It then works that screen's views and checks one of three
 * things: the stored value in PreferencesManager or AppSettings, the Android service the setting
 * reaches, or the text shown. AppTest sets up the device and the dispatch server before each test,
 * so every test starts from a fresh install and a fresh login.
 */
package com.telsaria.taxi.mobile.driver.settings

import android.app.ActivityManager
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.AudioManager
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatDelegate
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.ui.settings.ComcabSettingsFragment
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager.AppSettings
import com.telsaria.taxi.mobile.driver.core.utils.NavigatorType
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.main.StatusBarFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.MainStatusButton
import com.telsaria.taxi.mobile.driver.ui.sumup.TestSumupFragment
import com.telsaria.taxi.mobile.driver.ui.settings.DisplayStartMenuSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.InfoSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.RepairModeSettingsFragment
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.ChooseNavigatorDialog
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.ServerInfoDialog
import com.telsaria.taxi.mobile.driver.ui.settings.dialogs.SoundSettingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings screens, each driven through its own views. */
class SettingsTest : AppTest() {

    /**
     * Assertions use the app's own string resources, so they match whatever labels the build has.
     */
    private fun text(id: Int) = app.getString(id)

    private fun moveSeekBar(parent: Int, position: Int) {
        // Each row has its own SeekBar under the shared id settingsSeekBar, so the lookup is
        // limited to the row [parent].
        val seekBar = view<View>(parent).findViewById<SeekBar>(R.id.settingsSeekBar)
        seekBar!!.progress = position
        // Setting progress in code tells no listener, so the screen's listener is called by hand
        // with fromUser true, as a drag would; idle then runs whatever it posted.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, position, true)
        idle()
    }

    @Test
    fun openSettingsAndViewThePersonalInfo() {
        loginToMainScreen()
        openSettings()
        waitForFragment<ComcabSettingsFragment>()
        val texts = shownTexts()
        // The shown texts are the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Connections", "System", text(R.string.settingsFragment_bluetoothDevices))))

        // the driver's own details, from the state the server sent at login
        waitUntil("driver loaded") { view<View>(R.id.personalInfoLayout).hasOnClickListeners() }
        // The row is tapped only after it has a click listener, which the wait above makes sure
        // of.
        click(R.id.personalInfoLayout)
        waitForFragment<InfoSettingsFragment>()
        assertTrue(shownTexts(view(R.id.tabLayout)).containsAll(listOf("General", "Documents")))
        // The name and number are those expected for the default login john.
        waitUntil("driver details") { shownTexts().containsAll(listOf("John Smith", "101")) }
    }

    @Test
    fun serverListSkipsWhatIsNoAddressAndFailsOverInOrder() {
        // Entries are separated by semicolons and padded with spaces. The test expects the first
        // entry (not http) to be skipped and the second (a path on the server) to fail. The login
        // should then settle on the third, the bare base URL.
        PreferencesManager.Common.Network.serverUris = "ftp://old; ${server.baseUrl}/gone/ ;${server.baseUrl}"
        loginToMainScreen()
        assertEquals(server.baseUrl, PreferencesManager.Common.Network.currentServerUri)
    }

    @Test
    fun connectionsUnlockTheServerListAndChangeIt() {
        loginToMainScreen()
        openSettings(R.id.connectionsLayout)
        // The app info row shows the version name from PreferencesManager.
        assertTrue(shownTexts().any { it.contains(PreferencesManager.Common.ApplicationInfo.versionName) })
        assertEquals(View.GONE, view<View>(R.id.serverInfoLayout).visibility)
        // Seven taps on the app info row are what reveal the server row; it is GONE before them.
        repeat(7) { click(R.id.applicationInfoLayout) }
        assertEquals(View.VISIBLE, view<View>(R.id.serverInfoLayout).visibility)

        click(R.id.serverInfoLayout)
        waitForFragment<ServerInfoDialog>()
        // Two entries; the assertion expects the text to be stored exactly as typed, with no
        // trimming or reordering.
        val newList = "${server.baseUrl};${server.baseUrl}/spare"
        view<EditText>(R.id.uriEditText).setText(newList)
        click(R.id.buttonsConfirmView_positiveButtonView)
        assertEquals(newList, PreferencesManager.Common.Network.serverUris)
    }

    @Test
    fun chooseTheDefaultNavigator() {
        val waze = "com.waze"
        // Robolectric's package manager starts out empty. The package is installed with an
        // activity that handles ACTION_VIEW https links for waze.com, so such an intent resolves
        // to it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = waze
            applicationInfo = ApplicationInfo().apply { packageName = waze; enabled = true }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(android.content.ComponentName(waze, "$waze.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            android.content.ComponentName(waze, "$waze.Main"),
            android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
                addDataScheme("https"); addDataAuthority("waze.com", null); addCategory(android.content.Intent.CATEGORY_DEFAULT)
            }
        )
        loginToMainScreen()
        openSettings(R.id.systemLayout)
        click(R.id.defaultNavigatorLayout)
        waitForFragment<ChooseNavigatorDialog>()
        activity.findViewById<View>(android.R.id.content)
        // The dialog's item is chosen by its label, which is the enum's toString, and is run
        // through its clickAction rather than through a view.
        val item = fragments().filterIsInstance<ChooseNavigatorDialog>().first().listItems.first { it.text == NavigatorType.WAZE.toString() }
        item.clickAction()
        idle()
        assertEquals(NavigatorType.WAZE, AppSettings.System.defaultNavigator)
    }

    @Test
    fun trafficOnTheMapAndResetOfSettings() {
        loginToMainScreen()
        // The toggle is checked against the value found at the start, so the test does not depend
        // on the default.
        val before = AppSettings.System.isShowTraffic
        openSettings(R.id.systemLayout)
        click(R.id.showTrafficCheckBox)
        assertEquals(!before, AppSettings.System.isShowTraffic)

        AppSettings.System.defaultNavigator = NavigatorType.GOOGLE_MAPS
        // Reset needs the confirm button. Afterwards the navigator must be null again and traffic
        // must be back to its value before the toggle.
        click(R.id.resetSettingsLayout)
        click(R.id.buttonsConfirmView_positiveButtonView)
        assertEquals(null, AppSettings.System.defaultNavigator)
        assertEquals(before, AppSettings.System.isShowTraffic)
        // the reset is of the driver's app settings only: the server list stays
        assertEquals(server.baseUrl, PreferencesManager.Common.Network.serverUris)
    }

    @Test
    fun testASumupPaymentWithTheTestCredentials() {
        loginToMainScreen()
        openSettings(R.id.systemLayout)
        click(R.id.sumupLayout)
        waitForFragment<TestSumupFragment>()
        // The label only shows up after the screen has loaded its test credentials, so the click
        // waits for it.
        val pay = app.getString(R.string.sumup_actionButton_readyForTestTransactionTitle)
        waitUntil("test credentials") { shownTexts().contains(pay) }
        click(R.id.actionButton)
        // The payment runs in an activity started for its result. finishStartedActivity runs it to
        // the end and hands its result back, after which a success toast is expected.
        finishStartedActivity()
        assertEquals(app.getString(R.string.sumup_testTransaction_success), ShadowToast.getTextOfLatestToast().toString())
    }

    @Test
    fun buttonModes() {
        loginToMainScreen()
        openSettings(R.id.displayLayout, R.id.buttonsLayout)
        click(R.id.swipeModeButton)
        click(R.id.pushAndHoldModeJobActionButton)
        // The status button mode is stored as a MainStatusButton constant, while the job action
        // mode is stored as a name string.
        assertEquals(MainStatusButton.MODE_SWIPE, AppSettings.Display.changeStatusButtonMode)
        assertEquals("PUSH_AND_HOLD", AppSettings.Display.jobActionButtonsMode)
        click(R.id.shortClickModeButton)
        assertEquals(MainStatusButton.MODE_SHORT_CLICK, AppSettings.Display.changeStatusButtonMode)
    }

    @Test
    fun nightModeOverlayWidgetAndTaximeterSize() {
        loginToMainScreen()
        openSettings(R.id.displayLayout, R.id.miscellaneousLayout)
        click(R.id.nightModeButton)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppSettings.nightMode)
        val overlay = AppSettings.Display.isOverlayWidgetEnabled
        click(R.id.overlayWidgetEnableCheckBox)
        assertEquals(!overlay, AppSettings.Display.isOverlayWidgetEnabled)
        // Position 0 is the lowest; whatever scale that gives, the preview's scaleX must equal the
        // stored one.
        moveSeekBar(R.id.taximeterSeekBar, 0)
        val scale = AppSettings.Display.taximeterWidgetScale
        assertEquals(scale, view<View>(R.id.taximeterExampleView).scaleX)
    }

    @Test
    fun soundVolume() {
        loginToMainScreen()
        openSettings(R.id.soundsLayout)
        // Position 2 is expected to give half volume. The music stream follows by integer
        // division, so a maximum of 15 would give 7.
        moveSeekBar(R.id.volumeSoundsSeekBar, 2)
        val audio = app.getSystemService(AudioManager::class.java)
        assertEquals(0.5f, AppSettings.Audio.soundVolume)
        assertEquals(audio!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio!!.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun perEventSounds() {
        loginToMainScreen()
        openSettings(R.id.soundsLayout, R.id.notificationSettingsLayout)
        // Driver chat starts with the sound option.
        assertEquals(text(R.string.soundsNotificationSettingsFragment_soundOption), AppSettings.Audio.Notification.getSetting("SOUND_DRIVER_CHAT"))
        click(R.id.driverChatLayout)
        waitForFragment<SoundSettingDialog>()
        // Sound is unticked and vibration ticked, so after confirming, both the stored setting and
        // the row show the vibration option.
        click(R.id.soundCheckBox)
        click(R.id.vibrationCheckBox)
        click(R.id.buttonsConfirmView_positiveButtonView)
        assertEquals(text(R.string.soundsNotificationSettingsFragment_vibrationOption), AppSettings.Audio.Notification.getSetting("SOUND_DRIVER_CHAT"))
        assertTrue(shownTexts().contains(text(R.string.soundsNotificationSettingsFragment_vibrationOption)))
    }

    @Test
    fun theStartStatusIsTheDriversStatusAfterTheNextLogin() {
        loginToMainScreen()
        openSettings(R.id.displayLayout, R.id.startMenuLayout)
        // Fragment.click is used because the main screen beneath has views with the same ids.
        waitForFragment<DisplayStartMenuSettingsFragment>().click(R.id.onBreak)
        // The menu button is tapped again after the start-menu change so that Log out can be
        // reached.
        clickMenuButton()
        logOutToDeviceLogin().click(R.id.loginButton) // the phone is john's now: Log in by its id
        waitForMainScreen()
        // The status is checked on the server's record of john as well as in the status bar, so it
        // must have reached the server.
        val john = dispatch.driverByLogin("john")!!
        val statusBar = waitForFragment<StatusBarFragment>().requireView()
        waitUntil("on break after the login") { john.status == "ON_BREAK" && DriverStatus.ON_BREAK.toString() in shownTexts(statusBar) }
    }

    @Test
    fun repairModeClearsTheAppsData() {
        loginToMainScreen()
        openSettings(R.id.systemLayout, R.id.repairModeLayout)
        waitForFragment<RepairModeSettingsFragment>().click(R.id.clearDataButton)
        // Robolectric's ActivityManager shadow records a request to clear user data without wiping
        // anything, and this flag reads that record.
        assertTrue(shadowOf(app.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)
    }
}
