/*
 * Saves a mileage reading through the electric vehicle repository and sends the state that the
 * repository returns.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.electricVehicleRepository

class MileageActionViewModel : BaseViewModel() {

    /**
     * A LiveEvent replaces the base state holder, so each save result reaches observers as a
     * one-off event.
     */
    override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

    fun saveMileage(mileage: Int) {
        launch {
            val state = electricVehicleRepository.updateMileage(mileage)
            sendState(state)
        }
    }
}
