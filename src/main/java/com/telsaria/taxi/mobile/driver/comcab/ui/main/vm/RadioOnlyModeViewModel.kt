/*
 * Holds the driver's Radio Only flag and toggles it through comcabStateRepository, sending a State
 * after each attempt; an observer of the taximeter message count can trigger the toggle
 * automatically.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main.vm

import com.telsaria.taxi.mobile.driver.comcab.core.manager.ComcabPreferencesManager
import com.telsaria.taxi.mobile.driver.comcab.repository.comcabStateRepository
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.taximeterPollRepository
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * View model for switching Radio Only mode.
 */
class RadioOnlyModeViewModel : BaseViewModel() {

    /**
     * Shows if driver currently has Radio Only mode on or not
     */
    var radioOnlyMode = ComcabPreferencesManager.Allocation.radioOnlyEnabled
        /**
         * Read once from the stored allocation preference at construction; after that only a
         * successful toggle changes it.
         */
        private set

    init {
        launch {
            taximeterPollRepository.messageCount.distinctUntilChanged().collect {
                // With the mode on, a toggle from here always turns it off, so a count above 1
                // while polling ends Radio Only mode.
                if (taximeterPollRepository.isPolling() && radioOnlyMode && it > 1)
                    switchRadioOnlyMode(true)
            }
        }
    }

    /**
     * When called, switches radio only mode and restarts bluetooth device polling service
     */
    fun switchRadioOnlyMode(auto: Boolean = false) {
        launch {
            // Requests the opposite of the current flag, so each call flips the mode; for example,
            // true asks for false.
            comcabStateRepository.switchRadioOnlyMode(!radioOnlyMode).run {
                if (this is ScreenState.Success<*>) {
                    radioOnlyMode = (data as? Boolean)!!

                    // Restart bluetooth taximeter polling
                    ComcabMainForegroundService.restartBluetoothTaximeterPolling()

                    // Automatic calls report a switch-off, and manual ones report the new value.
                    sendState(if (auto) {
                        State.RadioOnlyAutoSwitchedOff
                    } else {
                        State.RadioOnlySwitched(radioOnlyMode)
                    })
                } else {
                    sendState(this)
                }
            }
        }
    }

    sealed class State : ScreenState() {

        object RadioOnlyAutoSwitchedOff : State()

        class RadioOnlySwitched(val enabled: Boolean) : State()
    }
}
