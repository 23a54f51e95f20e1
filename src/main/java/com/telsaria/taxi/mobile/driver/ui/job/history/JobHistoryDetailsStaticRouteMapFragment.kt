/*
 * Shows one job-history booking's route on a map. The view model is built from this fragment's
 * arguments and emits screen states. Each successful state that carries a StaticRouteUpdate is
 * passed to createRoute, along with the booking ID read from the same arguments. The companion
 * factory takes the booking ID, the route display flags and an initial map camera.
 */
package com.telsaria.taxi.mobile.driver.ui.job.history

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.ui.map.StaticRouteMapFragment
import com.telsaria.taxi.mobile.driver.ui.map.vm.JobHistoryDetailsRouteMapViewModel
import com.telsaria.taxi.mobile.driver.ui.map.vm.RouteMapViewModel
import com.telsaria.taxi.mobile.driver.ui.map.vm.StaticRouteMapViewModel
import java.util.UUID

class JobHistoryDetailsStaticRouteMapFragment : StaticRouteMapFragment() {

    /**
     * Created lazily on first access, so the arguments must already be attached by then, because
     * requireArguments throws otherwise. The three flags use the same keys that the factory puts
     * in its bundle.
     */
    override val viewModel by viewModels<RouteMapViewModel> {
        viewModelFactory {
            JobHistoryDetailsRouteMapViewModel(
                moveCameraToShowEntireRoute = requireArguments().getBoolean(ARG_SHOW_ENTIRE_ROUTE),
                additionalRoutePadding = requireArguments().getInt(ARG_ADDITIONAL_ROUTE_PADDING),
                animateRoute = requireArguments().getBoolean(ARG_ANIMATE_ROUTE)
            )
        }
    }

    override fun observeStaticRouteViewModel(state: ScreenState) {
        if (state is ScreenState.Success<*>) {
            // The as? cast turns a Success holding some other data type into null, so that state
            // is ignored, just like any non-Success state.
            val update = state.data as? StaticRouteMapViewModel.StaticRouteUpdate
            if (update != null) {
                val stops = update.stops
                val driverPos = update.driverPos
                // This hard cast throws if the booking ID is missing or is not a UUID, instead of
                // drawing a route without one.
                val bookingId = requireArguments().getSerializable(ARG_BOOKING_ID) as UUID
                createRoute(stops, driverPos, bookingId)
            }
        }
    }

    companion object {

        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        /**
         * A factory method for creating new [JobHistoryDetailsStaticRouteMapFragment]
         * @param bookingId Id of a displayed route
         * @param additionalMapPadding How much additional padding should be added
         */
        fun create(
            bookingId: UUID,
            showEntireRoute: Boolean,
            additionalMapPadding: Int,
            animateRoute: Boolean,
            showDriverLocation: Boolean = true,
            useStaticMap: Boolean = true
        ): JobHistoryDetailsStaticRouteMapFragment {
            val fragment = JobHistoryDetailsStaticRouteMapFragment()
            fragment.arguments?.let {
                val options = GoogleMapOptions()
                val defaultLatitude = app.getString(R.string.default_map_location_latitude).toDouble()
                val defaultLongitude = app.getString(R.string.default_map_location_longitude).toDouble()
                // The initial camera is centred on the default point at zoom level 12.
                val initialCamera = CameraPosition.fromLatLngZoom(LatLng(defaultLatitude, defaultLongitude), 12f)
                options.camera(initialCamera)
                val args = bundleOf(
                    ARG_BOOKING_ID to bookingId,
                    ARG_SHOW_ENTIRE_ROUTE to showEntireRoute,
                    ARG_ADDITIONAL_ROUTE_PADDING to additionalMapPadding,
                    ARG_ANIMATE_ROUTE to animateRoute,
                    ARG_SHOW_DRIVER_LOCATION to showDriverLocation,
                    ARG_USE_STATIC_MAP to useStaticMap,
                    "MapOptions" to options
                )
                it.putAll(args)
            }
            return fragment
        }
    }
}
