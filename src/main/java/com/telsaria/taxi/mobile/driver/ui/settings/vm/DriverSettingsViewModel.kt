/*
 * Mirrors the observed driver onto the settings screen: from construction, each driver the
 * repository flow emits first refreshes the heat zone button flag and is then sent as a success
 * state.
 */
package com.telsaria.taxi.mobile.driver.ui.settings.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.repository.driverRepository

import kotlinx.coroutines.flow.collect

open class DriverSettingsViewModel : BaseViewModel() {

    val _heatZoneButtonState = MutableLiveData(false)
    val heatZoneButtonState: LiveData<Boolean> get() = _heatZoneButtonState

    init {
        launch {
            driverRepository.observeDriver()
                .collect { driver ->
                    updateHeatZonesAvailable(driver)
                    sendState(ScreenState.Success(driver))
                }
        }
    }

    open fun updateHeatZonesAvailable(driver: Driver) {
        // Enabled only when heat zones are available and the driver is not doing a job; postValue
        // lets this run off the main thread.
        _heatZoneButtonState.postValue(!driver.isDoingJob() && driver.isHeatZonesAvailable())
    }
}
