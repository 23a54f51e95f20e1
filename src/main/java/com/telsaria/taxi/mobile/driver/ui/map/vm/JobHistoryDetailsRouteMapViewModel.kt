/*
 * Shows the stored route of a finished job. It keeps the base class's stop updates and cache
 * lookup, but any route request goes to the repository's history-job route by booking id, and the
 * request points are ignored.
 */
package com.telsaria.taxi.mobile.driver.ui.map.vm

import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.repository.getRouteRepository
import java.util.UUID

class JobHistoryDetailsRouteMapViewModel(
    moveCameraToShowEntireRoute: Boolean,
    additionalRoutePadding: Int,
    animateRoute: Boolean,
) : RouteMapViewModel(
    moveCameraToShowEntireRoute,
    additionalRoutePadding,
    animateRoute
) {
    override suspend fun getRouteFromServer(points: List<LatLng>, bookingId: UUID?): ScreenState {
        // A null booking id throws here before any request is made.
        return getRouteRepository().getHistoryJobRouteFromServer(bookingId!!)
    }
}
