package com.telsaria.taxi.mobile.driver.ui.main

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.db.data.PassengerLocation
import com.telsaria.taxi.mobile.driver.ui.main.vm.MainMapViewModel
import com.telsaria.taxi.mobile.driver.ui.map.StaticRouteMapFragment
import kotlinx.coroutines.launch

/**
 * The map under the main screen: follows the driver, shows the route of the current job (drawn by
 * MainFragment) and the passenger's live position when the job shares it.
 */
open class MainMapFragment : StaticRouteMapFragment() {

    private val mainMapViewModel: MainMapViewModel by viewModels()

    private var passengerMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoCentering = true
        observeMyLocation = true
        displayMyLocationButton = true
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        if (view == null) return
        val listener = MainFragmentListener(this)
        googleMap.setOnCameraMoveStartedListener(listener)
        googleMap.setOnMarkerClickListener(listener)
        if (requireArguments().getBoolean(ARG_CLEAR_WAYPOINTS)) clearMap()

        mainMapViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is MainMapViewModel.State.EmptyDriver) {
                clearMap()
                showMyLocation()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainMapViewModel.passengerLocationFlow.collect { updatePassengerMarker(it) }
            }
        }
    }

    override fun onDestroyView() {
        passengerMarker = null
        super.onDestroyView()
    }

    private fun updatePassengerMarker(passengerLocation: PassengerLocation?) {
        val position = passengerLocation?.location
        if (position == null) {
            passengerMarker?.remove()
            passengerMarker = null
            return
        }
        passengerMarker?.let { it.position = position } ?: run {
            passengerMarker = map?.addMarker(
                MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
            )
        }
    }

    companion object {
        private const val ARG_CLEAR_WAYPOINTS = "ARG_CLEAR_WAYPOINTS"
        private const val ARG_SHOW_CONTROLS_IN_STATE = "ARG_SHOW_CONTROLS_IN_STATE"
        private const val ARG_FORCE_STATUS_ACTION_ITEM_VISIBLE = "ARG_FORCE_STATUS_ACTION_ITEM_VISIBLE"

        fun create(
            clearWaypoints: Boolean,
            showControlsInState: Int,
            forceStatusActionItemVisible: Boolean
        ): MainMapFragment = getFragmentInjector().mainMapFragment.apply {
            requireArguments().putAll(
                bundleOf(
                    ARG_SHOW_ENTIRE_ROUTE to true,
                    ARG_CLEAR_WAYPOINTS to clearWaypoints,
                    ARG_SHOW_CONTROLS_IN_STATE to showControlsInState,
                    ARG_FORCE_STATUS_ACTION_ITEM_VISIBLE to forceStatusActionItemVisible
                )
            )
        }

        /**
         * A drag by the driver stops the camera from following the driver's position.
         */
        @JvmStatic
        fun handleCameraMoveStarted(fragment: MainMapFragment, reason: Int) {
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                fragment.autoCentering = false
            }
        }

        /**
         * Marker taps are consumed, so the map neither opens an info window nor moves.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun handleMarkerClick(fragment: MainMapFragment, marker: Marker): Boolean = true
    }
}
