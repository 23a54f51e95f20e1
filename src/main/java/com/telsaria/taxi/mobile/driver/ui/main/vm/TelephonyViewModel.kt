/*
 * Turns driver requests to phone the controller or a passenger into screen states: a dial intent
 * for the phone's dialer, a message that calling is unavailable, or the state returned by a
 * server-side voice call. Driver settings are collected in the background and cached. Each call
 * method reads that cache to choose between the server route and the dialer route.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import android.content.Intent
import android.net.Uri
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.isHandleable
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Passenger
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.voipRepository
import java.util.UUID
import kotlinx.coroutines.flow.collect

open class TelephonyViewModel : BaseViewModel() {
    sealed class State : ScreenState() {
        class CallIntentState(val intent: Intent) : State()
        class CallUnavailableState(val message: String) : State()
    }

    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    /**
     * Stays null until the first settings emission arrives, so calls made before then see null
     * flags.
     */
    private var settings: DriverSettings? = null

    init {
        launch {
            driverRepository.observeDriverSettings().collect {
                settings = it
            }
        }
    }

    private fun callFromServer(apiMethod: suspend () -> ScreenState) {
        // Loading is sent before the coroutine starts, so the screen shows progress while
        // apiMethod suspends.
        sendState(ScreenState.Loading)
        launch { sendState(apiMethod()) }
    }

    private fun callByPhoneNumber(number: String?) {
        // A null number emits no state at all, so the screen gets no feedback.
        number?.let {
            val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel://$number") }
            sendState(
                if (intent.isHandleable) State.CallIntentState(intent)
                else State.CallUnavailableState(app.getString(R.string.telephony_noDialer_msg, number))
            )
        }
    }

    fun directCallToController() {
        callByPhoneNumber(PreferencesManager.Common.Remote.Settings.controllerNumber)
    }

    /**
     * Calling is refused unless controller calling is enabled and there is either a controller
     * number or voice requests. When both routes exist, the voice request wins over the dialer.
     */
    open fun callController() {
        if (settings?.enableCallController.isTrue()
            && (PreferencesManager.Common.Remote.Settings.isControllerNumberAvailable()
                    || settings?.voiceRequestEnabled.isTrue())
        ) {
            if (settings?.voiceRequestEnabled.isTrue()) {
                callFromServer { voipRepository.callController() }
            } else {
                directCallToController()
            }
        } else {
            sendState(State.CallUnavailableState(app.getString(R.string.telephony_callControllerDisable_msg)))
        }

    }

    fun callPassenger(bookingId: UUID, passenger: Passenger) {
        Logger.v("Call to passenger = ${passenger.id}, bookingId=$bookingId")
        // Reads the cached settings into a local value before the check.
        val settings = settings
        if (settings?.voiceRequestEnabled.isTrue()) {
            callFromServer { voipRepository.callCustomer(bookingId, passenger.id) }
        } else {
            // If the passenger has no phone number, nothing is emitted.
            callByPhoneNumber(passenger.phoneNumber)
        }
    }
}
