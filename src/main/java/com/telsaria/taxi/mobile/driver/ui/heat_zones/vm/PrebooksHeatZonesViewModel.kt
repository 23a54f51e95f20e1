/*
 * Drives the prebook heat zones list. Each load asks the repository for the zones and emits its
 * screen state, sometimes after a Loading state. The constructor and page reload show Loading;
 * polling and swipe refresh reload silently.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones.vm

import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone
import com.telsaria.taxi.mobile.driver.repository.prebooksHeatZoneRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PrebooksHeatZonesViewModel: BaseViewModel() {

    /**
     * Handle of the polling loop, kept so onPause can cancel it.
     */
    private var updateJob: Job? = null

    init {
        load(withProgress = true)
    }

    /**
     * When withProgress is false, the current content stays on screen instead of being replaced by
     * Loading.
     */
    private fun load(withProgress: Boolean) {
        if (withProgress) {
            sendState(ScreenState.Loading)
        }

        loadPrebooksHeatZones()
    }

    /**
     * Only writes the favourite flag and does not reload the list.
     */
    fun onSetFavouritePrebooksHeatZone(prebooksHeatZone: PrebooksHeatZone, checked: Boolean) {
        launch {
            prebooksHeatZoneRepository.setPrebooksHeatZoneFavourite(prebooksHeatZone, checked)
        }
    }

    private fun loadPrebooksHeatZones() {
        launch {
            val screenState = prebooksHeatZoneRepository.loadPrebooksHeatZones()
            sendState(screenState)
        }
    }

    fun onPageReload() {
        load(true)
    }

    fun onPause() {
        updateJob?.cancel()
    }

    fun onResume() {
        // Polls the heat zones silently until the job is cancelled in onPause
        updateJob = viewModelScope.launch {
            while (isActive) {
                // The rate is in seconds, so 30 gives a 30000 ms wait. The first refresh comes one
                // full interval after resume.
                delay(PreferencesManager.Common.Remote.Schedulers.heatZonesPollingRateSeconds * 1000L)
                load(false)
            }
        }
    }

    fun onSwipeRefresh() {
        load(false)
    }
}
