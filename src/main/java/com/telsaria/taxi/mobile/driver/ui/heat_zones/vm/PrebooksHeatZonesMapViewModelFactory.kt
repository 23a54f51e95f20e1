package com.telsaria.taxi.mobile.driver.ui.heat_zones.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.UUID

class PrebooksHeatZonesMapViewModelFactory(private val heatZoneId: UUID) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PrebooksHeatZonesMapViewModel(heatZoneId) as T
}
