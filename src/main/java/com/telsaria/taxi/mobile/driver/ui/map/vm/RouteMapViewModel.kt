/*
 * Builds the route a map should draw from a list of stops. getRoute first posts the stops, then
 * uses a cached route when one is found. Otherwise it builds a point list, with the driver first
 * and then each stop that has coordinates, and publishes either that point or a route from
 * getRouteFromServer. The three constructor flags are only stored here for readers of the view
 * model.
 */
package com.telsaria.taxi.mobile.driver.ui.map.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.repository.getRouteRepository
import java.util.UUID

open class RouteMapViewModel(
    var moveCameraToShowEntireRoute: Boolean,
    var additionalRoutePadding: Int,
    var animateRoute: Boolean,
) : BaseViewModel() {

    private val _routeStops = MutableLiveData<List<Stop>>()

    val routeStops: LiveData<List<Stop>> = _routeStops

    /**
     * Clears the stops and pushes Empty through sendStateImmediately rather than the queued
     * sendState.
     */
    fun clear() {
        _routeStops.value = emptyList()
        sendStateImmediately(ScreenState.Empty)
    }

    fun getRoute(stops: List<Stop>, driverPos: LatLng?, bookingId: UUID?) {
        launch {
            updateStops(stops)
            // The cache is used only when both driver position and booking id are known; a hit
            // ends the coroutine without a server call.
            if (driverPos != null && bookingId != null) {
                val cachedRoute = getRouteRepository().getRouteFromCache(stops, driverPos, bookingId)
                if (cachedRoute != null) {
                    sendState(ScreenState.Success(cachedRoute))
                    return@launch
                }
            }
            // Driver position, if known, goes first, followed by the stops' coordinates
            val pointsForRequest = mutableListOf<LatLng>().apply {
                stops.forEach {
                    val latLng = it.address.toLatLng()
                    // Stops whose address yields no coordinates are skipped, so the list can be
                    // shorter than stops.
                    if (latLng != null) {
                        add(latLng)
                    }
                }
                driverPos?.let { _driverPos ->
                    this.add(0, _driverPos)
                }
            }
            // A single point, such as the driver alone with no located stops, is published as is;
            // any other count, zero included, goes to the server.
            if (pointsForRequest.size == 1) {
                sendState(ScreenState.Success(pointsForRequest))
            } else {
                sendState(getRouteFromServer(pointsForRequest, bookingId))
            }
        }
    }

    private fun updateStops(stops: List<Stop>) {
        // postValue delivers the stops asynchronously, so observers may see them after later
        // states.
        _routeStops.postValue(stops)
    }

    /**
     * Subclasses override this to change the route source; its result becomes the screen state
     * unchanged.
     */
    open suspend fun getRouteFromServer(points: List<LatLng>, bookingId: UUID?): ScreenState {
        return getRouteRepository().getRouteFromServer(points, bookingId)
    }
}
