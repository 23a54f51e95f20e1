package com.telsaria.taxi.mobile.driver.testing

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.provider.FirebaseInitProvider
import android.widget.EditText
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivity
import com.telsaria.taxi.mobile.driver.db.data.enums.JobStatus
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.job.finish.FinishJobDialog
import com.telsaria.taxi.mobile.driver.ui.login.DeviceIdLoginFragment
import com.telsaria.taxi.mobile.driver.ui.login.PasswordLoginFragment
import com.telsaria.taxi.mobile.driver.ui.main.HamburgerMenuFragment
import com.telsaria.taxi.mobile.driver.ui.main.LogoutConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.MainFragment
import com.telsaria.taxi.mobile.driver.ui.main.MainStatusButtonFragment
import com.telsaria.taxi.mobile.driver.ui.main.views.HamburgerMenuButton
import com.telsaria.taxi.mobile.driver.ui.menu.MenuFragment
import com.telsaria.taxi.mobile.driver.core.Config as AppConfig
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchServer
import com.telsaria.taxi.mobile.driver.stub.dispatch.DispatchState
import com.telsaria.taxi.mobile.driver.stub.dispatch.obj
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/**
 * Starts the app the way Android does (the manifest's ComcabApp, then the launcher ComcabMainActivity) on a
 * device set up as a working phone (location on, network up, Play services present, permissions allowed),
 * with the dispatch stand-in running and the app's own server setting pointed at it.
 */
@RunWith(FreshSandboxRunner::class)
@Config(
    shadows = [ShadowGoogleApiAvailability::class, ShadowFirebaseMessaging::class, ShadowBluetoothDeviceLink::class],
    instrumentedPackages = ["com.google.android.gms.common", "com.google.firebase.messaging"]
)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {

    lateinit var server: DispatchServer
    val dispatch get() = server.state
    private var controller: ActivityController<ComcabMainActivity>? = null
    val activity: ComcabMainActivity get() = controller!!.get()
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpDevice() {
        server = DispatchServer().start()
        FakeAndroidKeyStore.install()
        // Android creates the manifest's providers at process start; Robolectric does not
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, app.packageName + ".androidx-startup")
        ShadowBuild.setTags("release-keys")
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA
        )
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        moveTo(dispatch.addressBook[0].lat, dispatch.addressBook[0].lng)
        for (sound in listOf(AppConfig.Audio.DEFAULT_NOTIFICATION_SOUND_URI, AppConfig.Audio.JOB_ALLOCATED_SOUND_URI)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)), ShadowMediaPlayer.MediaInfo(300, 0))
        }
        PreferencesManager.Common.Network.serverUris = server.baseUrl
        System.setProperty("sumup.api.url", server.sumupServiceUrl)
    }

    @After
    fun tearDown() {
        controller?.close()
        server.stop()
    }

    /** Every screen state the main activity reached, in order. */
    val states = mutableListOf<ScreenState>()

    /** Called on each screen state the main activity reaches. */
    open fun onScreenState(state: ScreenState) {}

    /** Launches the launcher activity (closing the one launched before, as a restart of the app's screen). */
    fun launch(): ComcabMainActivity {
        controller?.close()
        controller = Robolectric.buildActivity(ComcabMainActivity::class.java).create()
        activity.viewModel.state.observeForever { states += it; onScreenState(it) }
        controller!!.start().postCreate(null).resume().visible()
        idle()
        return activity
    }

    /** The driver leaves the app for another one (Home, or the system settings it opened): its screen pauses and stops. */
    fun leaveTheApp() {
        controller!!.pause().stop()
        idle()
    }

    /** The driver comes back to the app after [leaveTheApp]. */
    fun comeBackToTheApp() {
        controller!!.restart().resume()
        idle()
    }

    /**
     * Starts the app, agrees to the terms and logs in by login and password; the comcab Bluetooth devices are set up
     * as they are, after [pickDevices] has picked some on their screen.
     */
    fun loginToMainScreen(login: String = "john", password: String = "secret1", pickDevices: () -> Unit = {}) {
        launch()
        waitForState(MainActivity.State.TermsAndConditions::class.java)
        click(R.id.privacyPolicyCheckBox)
        click(R.id.userAgreementCheckBox)
        click(R.id.allowButton)
        waitForFragment<PasswordLoginFragment>()
        view<EditText>(R.id.loginEditText).setText(login)
        view<EditText>(R.id.passwordEditText).setText(password)
        click(R.id.loginButton)
        waitForMainScreen(pickDevices)
    }

    /** Waits for the main screen after a login: the comcab Bluetooth devices are set up as they are, after [pickDevices]. */
    fun waitForMainScreen(pickDevices: () -> Unit = {}) {
        waitUntil("main screen", 40_000) {
            screenState().let { it is MainActivity.State.EmptyDriver || it is ComcabMainActivity.State.BluetoothDevices }
        }
        if (screenState() is ComcabMainActivity.State.BluetoothDevices) {
            pickDevices()
            click(R.id.allowButton)
            waitForState(MainActivity.State.EmptyDriver::class.java, 40_000)
        }
    }

    /** Menu → Log out → confirm; the device-id login screen once it offers Log in (after a log out it does not log in by itself). */
    fun logOutToDeviceLogin(): DeviceIdLoginFragment {
        openMenuItem(R.string.mainMenuFragment_logout)
        positive(waitForFragment<LogoutConfirmDialog>())
        val login = waitForFragment<DeviceIdLoginFragment>(30_000)
        waitUntil("Log in offered") { login.view?.findViewById<View>(R.id.loginButton)?.isShown == true }
        return login
    }

    /** The device reports a GPS fix at this place. */
    fun moveTo(lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    private val clockStart = System.currentTimeMillis() to SystemClock.uptimeMillis()

    /**
     * Runs what the main thread has to do, letting 50 ms of its clock pass, or more where the phone's clock has
     * fallen behind the real one: the app dates its changes by that clock synced with the stand-in's at login, so
     * once synced it is kept from falling behind the stand-in's (which dates its own changes by the real clock).
     */
    fun idle() {
        val behind = if (TimeProvider.isSynced) System.currentTimeMillis() + dispatch.clockAheadMs - TimeProvider.timeMillis
            else (System.currentTimeMillis() - clockStart.first) - (SystemClock.uptimeMillis() - clockStart.second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(50, behind)))
    }

    /** The app's buttons take one press in half a second: lets a second of the phone's clock pass before the next press. */
    fun letTheButtonRest() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; screen state ${screenState()}")
            Thread.sleep(10)
        }
    }

    /**
     * Runs [block] off the main thread, which keeps running: what the app runs on the main looper (its own sync,
     * which holds the instructions lock until the looper resumes it; the meter's collectors, whose values a stop
     * waits to hand over) would otherwise wait for ever on a main thread blocked here.
     */
    fun offTheMainThread(what: String, block: suspend () -> Unit) {
        val done = java.util.concurrent.atomic.AtomicBoolean(false)
        Thread { kotlinx.coroutines.runBlocking { block() }; done.set(true) }.start()
        waitUntil(what) { done.get() }
    }

    /** A card that [driver] saved earlier (it expires in two years); returns the stand-in's record of it. */
    fun addSavedCard(driver: DispatchState.Driver) = obj(
        "id" to java.util.UUID.randomUUID(), "number" to "**** 4242", "type" to "Visa", "expiryMonth" to "12",
        "expiryYear" to ((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 2) % 100).toString(), "holderName" to "John Smith",
    ).also { driver.cards += it }

    /** Does what the app does at its next instructions poll. */
    fun sync() = offTheMainThread("instructions synced") { instructionRepository.synchronizeInstructionsSync() }

    /**
     * Runs the activity that [caller] started for its result as Android would (and those it starts in turn) until it
     * finishes, and hands its result back to [caller].
     */
    fun finishStartedActivity(caller: Activity = activity) {
        var started: ShadowActivity.IntentForResult? = null
        waitUntil("an activity started for its result") { started = shadowOf(caller).nextStartedActivityForResult; started != null }
        val intent = started!!.intent
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val callee = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, Intent(intent)).setup().get()
        waitUntil("${callee.javaClass.simpleName} to finish") {
            if (shadowOf(callee).peekNextStartedActivityForResult() != null) finishStartedActivity(callee)
            callee.isFinishing
        }
        shadowOf(caller).receiveResult(intent, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)
        idle()
    }

    fun screenState(): ScreenState? = controller?.get()?.viewModel?.state?.value

    fun waitForState(type: Class<out ScreenState>, timeoutMs: Long = 20_000) =
        waitUntil(type.simpleName, timeoutMs) { type.isInstance(screenState()) }

    /** Every fragment shown, the nested ones included. */
    fun fragments(manager: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + (if (it.isAdded) fragments(it.childFragmentManager) else emptyList()) }

    inline fun <reified T : Fragment> waitForFragment(timeoutMs: Long = 20_000): T {
        waitUntil(T::class.java.simpleName, timeoutMs) { fragments().any { it is T && it.isResumed } }
        return fragments().first { it is T } as T
    }

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id) ?: fragments().firstNotNullOf { it.view?.findViewById<T>(id) }

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** Clicks a view of the given screen (the main screen beneath has views with the same ids). */
    fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Taps a confirm dialog's positive button. */
    fun positive(dialog: Fragment) = dialog.click(R.id.buttonsConfirmView_positiveButtonView)

    /** The finish dialog once it shows the job's price. */
    fun finishDialog(timeoutMs: Long = 20_000): FinishJobDialog = waitForFragment<FinishJobDialog>(timeoutMs).also { dialog ->
        waitUntil("finish dialog filled") { dialog.titleBinding.titlePriceTextView.text.isNotEmpty() }
    }

    /** The driver reads the finish dialog (its title shows the price) and confirms it. */
    fun confirmFinish(timeoutMs: Long = 20_000) = finishDialog(timeoutMs).click(R.id.confirmButton)

    /** The driver presses the status button once it offers [next] (it takes one press in half a second). */
    fun pressStatusButton(next: JobStatus, delivery: Boolean = false, timeoutMs: Long = 20_000) {
        val button = waitForFragment<MainStatusButtonFragment>().requireView().findViewById<TextView>(R.id.button)!!
        waitUntil("button $next", timeoutMs) { button.text == next.toString(delivery) }
        letTheButtonRest()
        button.performClick()
        idle()
    }

    /** Taps the main screen's menu button (bottom left; the hamburger's button has the same id); it takes one tap per 500 ms. */
    fun clickMenuButton() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val root = waitForFragment<MainFragment>().requireView() as ViewGroup
        (0 until root.childCount).map { root.getChildAt(it) }.first { it.id == R.id.menuButton }.performClick()
        idle()
    }

    /** Menu button → the row showing this text (a long press where asked). */
    fun openMenuItem(text: Int, longClick: Boolean = false) {
        clickMenuButton()
        val list = waitForFragment<MenuFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val label = app.getString(text)
        waitUntil("menu item $label") { shownTexts(list).contains(label) }
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { shownTexts(it).contains(label) }
        if (longClick) item.performLongClick() else item.performClick()
        idle()
    }

    /** Hamburger (the round button on the map) → its button of this type; a short touch opens the hamburger where it is closed. */
    fun clickHamburger(type: Int) {
        fun menu() = fragments().filterIsInstance<HamburgerMenuFragment>().lastOrNull { it.isResumed }?.mapMenuView
        waitUntil("hamburger button $type") {
            val hamburger = menu()?.findViewById<View>(R.id.menuButton) ?: return@waitUntil false
            if (!(hamburger.parent as HamburgerMenuButton).isMenuOpened) {
                val time = SystemClock.uptimeMillis()
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                    hamburger.dispatchTouchEvent(MotionEvent.obtain(time, time, action, hamburger.width / 2f, hamburger.height / 2f, 0))
                }
            }
            menu()?.findButtonViewByType(type)?.isShown == true
        }
        menu()!!.findButtonViewByType(type)!!.findViewById<View>(R.id.itemMapMenuLayout_buttonLayout)!!.performClick()
        idle()
    }

    /** The texts shown on the screen, for assertions. */
    fun shownTexts(root: View = activity.window.decorView): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
        else -> emptyList()
    }.filter { it.isNotBlank() }
}
