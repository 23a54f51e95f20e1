/*
 * Exposes the shared location, GPS and network state streams to the foreground service and watches
 * network state, resending the last driver status when the network comes back after being off or
 * unavailable for a long time.
 */
package com.telsaria.taxi.mobile.driver.service.vm

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import com.telsaria.taxi.mobile.driver.core.location.GpsLiveData
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.location.NetworkLiveData
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.driverRepository
import kotlinx.coroutines.flow.distinctUntilChanged

class MainServiceViewModel : BaseViewModel() {

    val location: LiveData<Location> = LocationLiveData
    val gpsState: LiveData<SensorState> = GpsLiveData
    val networkState: LiveData<SensorState> = NetworkLiveData
    /**
     * Network state from the previous emission. It is null before the first one, so an initial ON
     * never triggers a resend.
     */
    private var previousSensorState: SensorState? = null

    init {
        launch {
            // distinctUntilChanged drops repeats, so the collector sees each change only once.
            networkState.asFlow().distinctUntilChanged().collect { newSensorState ->
                Logger.d("previous network state: $previousSensorState, new state: $newSensorState")

                // A null previous state, or any state other than these two, doesn't count as lost.
                val isPrevUnwired =
                    previousSensorState == SensorState.OFF || previousSensorState == SensorState.UNAVAILABLE_LONG_TIME
                val isNewWired = newSensorState == SensorState.ON

                // Resend the driver status once the network comes back after being lost
                if (isPrevUnwired && isNewWired) {
                    driverRepository.sendLastDriverStatus()
                }

                // Stored after the check, so OFF followed by ON resends the status.
                previousSensorState = newSensorState

            }
        }
    }

}
