/*
 * Exposes the electric vehicle chargers as a StateFlow built from the observed driver. Each driver
 * update decides whether to follow the repository's charger flow or an empty list. The result is
 * shared in viewModelScope, starts as an empty list and is collected upstream only while someone
 * subscribes.
 */
package com.telsaria.taxi.mobile.driver.ui.electricvehicle.vm

import androidx.lifecycle.viewModelScope

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import com.telsaria.taxi.mobile.driver.repository.electricVehicleRepository

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

class ElectricVehicleViewModel : BaseViewModel() {

    // Chargers are only shown while charging is enabled and the driver is online, on break or charging
    val electricVehicleChargers: StateFlow<List<ElectricVehicleCharger>> = driverRepository.observeDriver()
        .transformLatest { driver ->
            emitAll(
                if (driver.isEnableCharging() && driver.status in arrayOf(DriverStatus.ONLINE, DriverStatus.ON_BREAK, DriverStatus.CHARGING)) {
                    electricVehicleRepository.getChargers()
                } else {
                    // transformLatest cancels the previous inner flow on each new driver, so a
                    // status change such as going offline stops charger updates and emits an empty
                    // list at once.
                    flowOf(listOf())
                }
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

}
