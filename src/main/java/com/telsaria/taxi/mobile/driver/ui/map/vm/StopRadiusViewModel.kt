/*
 * Outside release builds, loads the driver's relate-to-area settings once when created and wraps
 * them in StopRadiusContext. Map code reads stopRadiusContext and calls radiiBy to get a position
 * and radius for each stop whose kind is enabled in the debug settings.
 */
package com.telsaria.taxi.mobile.driver.ui.map.vm

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.isReleaseBuild
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.settings.RelateToAreaSettings
import com.telsaria.taxi.mobile.driver.repository.driverRepository

/**
 * Debug aid: the relate-to-area radii of the stops, drawn on route maps outside release builds
 * for the stop kinds switched on in the debug settings.
 */
class StopRadiusViewModel : BaseViewModel() {

    /**
     * Null until the driver's settings are loaded, and always null in release builds.
     */
    var stopRadiusContext: StopRadiusContext? = null
        private set

    init {
        if (!isReleaseBuild()) {
            launch {
                // If the repository returns null, the context stays null and no radii are drawn.
                driverRepository.getRelateToAreaSettings()?.let { stopRadiusContext = StopRadiusContext(it) }
            }
        }
    }

    class StopRadiusContext(private val settings: RelateToAreaSettings) {

        /**
         * The first stop is the pickup and the last the drop-off; zero radii are left out.
         */
        fun radiiBy(stops: List<Stop>): List<Pair<LatLng?, Double>> {
            // The debug switches are read on every call, so toggling them takes effect on the next
            // redraw without reloading settings.
            val debug = PreferencesManager.AppSettings.Debug
            return stops.mapIndexedNotNull { index, stop ->
                val radius = when (index) {
                    0 -> settings.radiusAtPickUp.takeIf { debug.showRadiusAtPickUp }
                    stops.lastIndex -> settings.radiusAtDropOff.takeIf { debug.showRadiusAtDropOff }
                    else -> settings.radiusAtIntermediate.takeIf { debug.showRadiusAtIntermediate }
                }
                // The pair is kept even when the address yields a null LatLng.
                radius?.takeIf { it > 0.0 }?.let { stop.address.toLatLng() to it }
            }
        }
    }
}
