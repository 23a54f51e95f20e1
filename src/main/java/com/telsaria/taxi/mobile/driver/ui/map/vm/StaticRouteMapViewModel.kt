/*
 * Publishes a fixed route for a map once. The first updateRouteStops call wraps the stops, plus
 * the driver position when required, in a StaticRouteUpdate and sends it through a LiveEvent.
 * Later calls do nothing once state holds a value.
 */
package com.telsaria.taxi.mobile.driver.ui.map.vm

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Stop

class StaticRouteMapViewModel : BaseViewModel() {

    data class StaticRouteUpdate(
        val stops: List<Stop>,
        val driverPos: LatLng?,
    )

    override val _state: LiveEvent<ScreenState> by lazy {
        LiveEvent<ScreenState>()
    }

    /**
     * Read from LocationLiveData when the view model is created; it may be null and is not
     * refreshed here.
     */
    var driverPosition: Location? = LocationLiveData.value

    fun updateRouteStops(stops: List<Stop>, driverPositionRequired: Boolean) {
        // The route is sent only once, while no state has been published yet
        if (state.value == null) {
            val update = StaticRouteUpdate(
                stops,
                if (driverPositionRequired) driverPosition?.asLatLng() else null
            )
            sendState(ScreenState.Success(update))
        }
    }
}
