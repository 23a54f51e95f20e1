/*
 * Builds a route map that draws its route a single time from a list of stops. create() fills the
 * arguments bundle that init already set up, and onCreate reads the driver-location flag from it.
 * When the map is ready, the fragment starts observing the view model, then calls the external
 * callback. createStaticRoute passes stops to the view model, and each Success state carrying a
 * StaticRouteUpdate is drawn through createRoute. Because observation starts only after
 * onMapReady, a route is never drawn before the map exists.
 */
package com.telsaria.taxi.mobile.driver.ui.map

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.map.vm.StaticRouteMapViewModel

/**
 * Route map that is drawn once for a given list of stops, optionally starting at the driver's
 * position; it does not follow the driver.
 */
open class StaticRouteMapFragment : RouteMapFragment() {

    /**
     * Scoped to this fragment rather than its view, so the last route state survives view
     * recreation and is delivered again to the new observer.
     */
    private val staticRouteViewModel: StaticRouteMapViewModel by viewModels()

    /**
     * Optional hook that runs after this fragment's own map setup and observer registration.
     */
    private var onMapReadyFragmentCallback: OnMapReadyCallback? = null

    init {
        // Created with an empty bundle so factories of subclasses can add their arguments to it.
        arguments = Bundle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoCentering = false
        // Defaults to true when the key is absent, e.g. for an instance built without create().
        observeMyLocation = requireArguments().getBoolean(ARG_SHOW_DRIVER_LOCATION, true)
    }

    fun setOnMapReadyFragmentCallback(callback: OnMapReadyCallback) {
        onMapReadyFragmentCallback = callback
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // The map can become ready after the view is gone; viewLifecycleOwner would throw then, so
        // the observer and the external callback are both skipped.
        if (view == null) return
        staticRouteViewModel.state.observe(viewLifecycleOwner, ::observeStaticRouteViewModel)
        onMapReadyFragmentCallback?.onMapReady(googleMap)
    }

    open fun observeStaticRouteViewModel(state: ScreenState) {
        // Loading, error and any other states are ignored, as is a Success whose data is not a
        // StaticRouteUpdate.
        if (state is ScreenState.Success<*>) {
            (state.data as? StaticRouteMapViewModel.StaticRouteUpdate)?.let {
                createRoute(it.stops, it.driverPos)
            }
        }
    }

    /**
     * The route is drawn once; later calls are ignored by the view model.
     */
    fun createStaticRoute(stops: List<Stop>, driverPositionRequired: Boolean = observeMyLocation) {
        // The default driverPositionRequired is read from observeMyLocation at call time, so it
        // reflects ARG_SHOW_DRIVER_LOCATION only once onCreate has run.
        staticRouteViewModel.updateRouteStops(stops, driverPositionRequired)
    }

    fun setMapPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        paddingViewModel.updatePadding(left, top, right, bottom)
    }

    companion object {
        const val ARG_SHOW_DRIVER_LOCATION = "ARG_SHOW_DRIVER_LOCATION"
        const val ARG_USE_STATIC_MAP = "ARG_USE_STATIC_MAP"

        /**
         * useStaticMap draws a non-interactive (lite mode) map.
         */
        fun create(
            showEntireRoute: Boolean,
            additionalRoutePadding: Int,
            animateRoute: Boolean,
            showDriverLocation: Boolean = true,
            useStaticMap: Boolean = false
        ) = StaticRouteMapFragment().apply {
            // Merged into the bundle created in init instead of replacing it. useStaticMap is
            // stored both as its own flag and as the lite-mode setting inside the map options.
            requireArguments().putAll(
                bundleOf(
                    ARG_SHOW_ENTIRE_ROUTE to showEntireRoute,
                    ARG_ADDITIONAL_ROUTE_PADDING to additionalRoutePadding,
                    ARG_ANIMATE_ROUTE to animateRoute,
                    ARG_SHOW_DRIVER_LOCATION to showDriverLocation,
                    ARG_USE_STATIC_MAP to useStaticMap,
                    "MapOptions" to GoogleMapOptions().liteMode(useStaticMap)
                )
            )
        }
    }
}
