/*
 * Base class for the card-payment SDK tests. Before each test it starts a HipsServer, points the
 * SDK's base URL preference at it, pairs the default terminal, builds hipsUi and creates a plain
 * FragmentActivity as host. After each test it destroys every SDK screen it built and stops the
 * server. SDK screens are never launched on their own: sdkScreen takes the intent an activity
 * started and builds HipsUiMainActivity from it, and SdkScreen.result hands the finished screen's
 * result back to that activity. activateTerminal chains these steps into a full activation.
 */
package com.telsaria.taxi.mobile.driver.sdk

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.obdatra.sdk.core.internal.HipsConfig
import com.obdatra.sdk.core.internal.result.HipsUiActivation
import com.obdatra.sdk.hips.ui.HipsUi
import com.obdatra.sdk.hips.ui.HipsUiBuilder
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.HipsUiMainActivity
import com.obdatra.sdk.hips.ui.internal.base.FlowDialogFragment
import com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation.HipsUiActivationDialog
import com.telsaria.taxi.mobile.driver.stub.hips.HipsServer
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.testing.ShadowBluetoothDeviceLink
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity

/**
 * The card-payment SDK on the test device: a paired card terminal (the vendor stand-in plays it), the HIPS
 * stand-in as the SDK's server (through its hips_base_url setting) and a host activity that starts SDK screens.
 */
abstract class HipsSdkTest : AppTest() {

    /**
     * Started fresh in every test.
     */
    protected lateinit var hips: HipsServer
    /**
     * Read through hips each time, so it always reflects the running server's state.
     */
    protected val backEnd get() = hips.state
    protected lateinit var hipsUi: HipsUi
    protected lateinit var host: FragmentActivity
    /**
     * Every SDK screen built by sdkScreen, kept so stopHips can tear them down.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun startHips() {
        hips = HipsServer().start()
        // commit writes synchronously, so the URL is stored before the SDK is built two lines
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(HipsConfig.BASE_URL_KEY, hips.baseUrl).commit()
        pairTerminal()
        hipsUi = HipsUiBuilder().appContext(app).build()
        // The activity that SDK requests are started from; setup brings it to resumed.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stopHips() {
        // runCatching keeps a screen that fails to close from stopping the others or the server
        // shutdown.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        hips.stop()
    }

    fun pairTerminal(name: String = TERMINAL_NAME, address: String = TERMINAL_ADDRESS) {
        // Pairing returns the device, and its shadow then gets the name that the terminal lists
        // are searched by.
        shadowOf(ShadowBluetoothDeviceLink.pair(address)).setName(name)
    }

    /** The SDK screen an activity asked for, started as Android would start it. */
    internal fun sdkScreen(from: Activity = host): SdkScreen {
        // Peeked first, because the next call removes the intent from the queue; when this is
        // null, result delivers nothing to the caller.
        val started = shadowOf(from).peekNextStartedActivityForResult()
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no SDK screen was started")
        // Built like any activity from the captured intent; setup runs it up to resumed.
        val controller = Robolectric.buildActivity(HipsUiMainActivity::class.java, intent).setup()
        screens += controller
        idle()
        return SdkScreen(controller.get(), from, started)
    }

    internal inner class SdkScreen(val activity: HipsUiMainActivity, private val caller: Activity, private val started: ShadowActivity.IntentForResult?) {
        fun fragments() = this@HipsSdkTest.fragments(activity.supportFragmentManager)

        /**
         * Searches every fragment's view and returns the first match; the error names the missing
         * view by its resource name.
         */
        fun <T : View> view(id: Int): T = fragments().firstNotNullOfOrNull { it.view?.findViewById<T>(id) }
            ?: throw AssertionError("no view ${activity.resources.getResourceEntryName(id)} on the SDK screen")

        inline fun <reified T : FlowDialogFragment> dialog(): T {
            // A dialog counts only once it is resumed, not merely added.
            waitUntil(T::class.java.simpleName) { fragments().any { it is T && it.isResumed } }
            return fragments().first { it is T } as T
        }

        /**
         * Substring match on any text shown in any fragment, polled for up to 30 seconds by
         * default.
         */
        fun waitForText(text: String, timeoutMs: Long = 30_000) =
            waitUntil("\"$text\" on the SDK screen", timeoutMs) { fragments().any { f -> f.view?.let { shownTexts(it) }.orEmpty().any { text in it } } }

        /** Taps the row of a paired terminal in a terminal list. */
        fun pickTerminal(listId: Int, name: String = TERMINAL_NAME) {
            fun row(): View? {
                val list = view<RecyclerView>(listId)
                // RecyclerView creates rows only during layout, so the list gets a fixed 1080 by
                // 1920 layout before its children are read.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                // The first row whose shown texts include the name, or null.
                return (0 until list.childCount).map(list::getChildAt).firstOrNull { name in shownTexts(it) }
            }
            waitUntil("$name in the terminal list") { row() != null }
            // row runs again and lays the list out anew, so the click goes to a current row.
            row()!!.performClick()
            idle()
        }

        /** Waits for the screen to close; returns what it handed back and gives it to the activity that asked. */
        fun result(timeoutMs: Long = 60_000): Pair<Int, Intent?> {
            // Waits up to 60 seconds by default for the screen to finish.
            waitUntil("the SDK screen to close", timeoutMs) { activity.isFinishing }
            val shadow = shadowOf(activity)
            // Delivers the code and intent to the caller as Android would, so the caller's result
            // handling runs.
            if (started != null) shadowOf(caller).receiveResult(started.intent, shadow.resultCode, shadow.resultIntent)
            idle()
            // Also returned, for tests that read the result directly.
            return shadow.resultCode to shadow.resultIntent
        }
    }

    /**
     * Text of the flow dialog's message view.
     */
    fun FlowDialogFragment.message(): String = requireView().findViewById<TextView>(R.id.hipsSdkDialogMessage)!!.text.toString()

    /**
     * Clicks a dialog button and lets the work it triggers run.
     */
    fun FlowDialogFragment.press(buttonId: Int) {
        requireView().findViewById<View>(buttonId)!!.performClick()
        idle()
    }

    /** Activates the paired terminal through the SDK's activation screen (the merchant enters the code it shows); returns its token. */
    @Suppress("DEPRECATION")
    fun activateTerminal(): String {
        hipsUi.activateTerminal(1, host)
        val screen = sdkScreen()
        // Picks the default terminal by name on the activation screen's device list.
        screen.pickTerminal(R.id.hipsSdkActivationScreenSelectDeviceList)
        val dialog = screen.dialog<HipsUiActivationDialog>()
        // Polls until the back end holds a pending activation code.
        waitUntil("an activation code") { backEnd.pendingActivationCodes().isNotEmpty() }
        // The last pending code is taken and must then appear on the screen.
        val code = backEnd.pendingActivationCodes().last()
        screen.waitForText(code)
        // Confirms the code on the back end, as a merchant entering the shown code would.
        backEnd.confirmActivation(code)
        // Activation is given up to 90 seconds.
        screen.waitForText(app.getString(R.string.hips_sdk_ui_activation_done), 90_000)
        dialog.press(R.id.hipsSdkDialogPositiveBtn)
        val (code2, data) = screen.result()
        // Any other close code throws IllegalStateException with the code in its message.
        check(code2 == Activity.RESULT_OK) { "activation screen closed with $code2" }
        // The token comes from a Success result; any other result fails the cast.
        @Suppress("DEPRECATION")
        return (data!!.getSerializableExtra(HipsUiMainActivity.RESULT_KEY) as HipsUiActivation.Result.Success).hipsActivationResult.authToken
    }

    companion object {
        /**
         * Name and address of the terminal paired before every test.
         */
        const val TERMINAL_NAME = "Miura 810"
        const val TERMINAL_ADDRESS = "00:07:80:12:34:56"
    }
}
