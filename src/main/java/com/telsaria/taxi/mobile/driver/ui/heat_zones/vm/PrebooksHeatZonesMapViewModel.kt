/*
 * Shows one heat zone on a map by emitting Loading, then the screen state the repository builds
 * from that zone's vertices.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.prebooksHeatZoneRepository
import kotlinx.coroutines.delay
import java.util.UUID

class PrebooksHeatZonesMapViewModel(val heatZoneId: UUID): BaseViewModel() {

    fun loadHeatZones() {
        sendState(ScreenState.Loading)

        launch {
            // Keeps the Loading state visible for half a second before the fetch starts.
            delay(500)
            val screenState = prebooksHeatZoneRepository.loadVertices(heatZoneId)
            sendState(screenState)
        }
    }

}
