/*
 * Drives the dialog's timer. A coroutine started at construction emits TimerState values from 59
 * down to 1, then one LogoutState.
 */
package com.telsaria.taxi.mobile.driver.ui.mock_location_issue

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import kotlinx.coroutines.delay

class MockLocationViewModel : BaseViewModel() {

    init {
        // Counts down once per second, then requests logout.
        launch {
            for (i in TIMER_PERIOD downTo 1) {
                sendState(State.TimerState(i))
                delay(1000)
            }
            sendState(State.LogoutState)
        }
    }

    sealed class State : ScreenState() {
        class TimerState(val seconds: Int) : State()
        object LogoutState : State()
    }

    companion object {
        /**
         * This is the number of one-second ticks, so LogoutState follows about 59 seconds after
         * creation.
         */
        private const val TIMER_PERIOD = 59
    }
}
