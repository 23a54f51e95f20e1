/*
 * Holds the map padding as screen state, starting at zero on all sides; each updatePadding call
 * publishes a fresh PaddingState through sendState.
 */
package com.telsaria.taxi.mobile.driver.ui.map.vm

import androidx.lifecycle.MutableLiveData
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel

class MapPaddingViewModel : BaseViewModel() {

    sealed class State : ScreenState() {

        class PaddingState(val left: Int, val top: Int, val right: Int, val bottom: Int) : State()
    }

    /**
     * Starts at zero padding, so observers get a value before any update.
     */
    override var _state = MutableLiveData<ScreenState>(State.PaddingState(0, 0, 0, 0))

    fun updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
        sendState(State.PaddingState(left, top, right, bottom))
    }
}
