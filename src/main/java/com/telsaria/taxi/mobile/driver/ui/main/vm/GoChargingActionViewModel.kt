/*
 * Asks the electric-vehicle repository to start going to charge and forwards the screen state it
 * returns unchanged.
 */
package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.electricVehicleRepository

class GoChargingActionViewModel : BaseViewModel() {

    fun goCharging() {
        launch { sendState(electricVehicleRepository.goCharging()) }
    }
}
