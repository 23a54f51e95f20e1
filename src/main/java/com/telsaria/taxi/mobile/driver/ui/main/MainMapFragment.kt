/*
 * Adapts StaticRouteMapFragment for the main screen. onCreate turns on following and location
 * observation and reads whether to show the location button. onMapReady wires the camera and
 * marker listeners, clears the map when asked or when the driver becomes empty, and starts two
 * collectors that keep the passenger marker and the charger markers in step while the view is
 * started. The markers are kept in fields so each update replaces them instead of adding more, and
 * the fields are dropped with the view. The companion handlers receive the fragment explicitly, so
 * they can reach its private view model and arguments.
 */
package com.telsaria.taxi.mobile.driver.ui.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.databinding.LayoutElectricVehicleMarkerBinding
import com.telsaria.taxi.mobile.driver.db.data.ElectricVehicleCharger
import com.telsaria.taxi.mobile.driver.db.data.PassengerLocation
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.ui.electricvehicle.dialogs.NavigateChargingConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.electricvehicle.vm.ElectricVehicleViewModel
import com.telsaria.taxi.mobile.driver.ui.main.dialogs.GoChargingConfirmDialog
import com.telsaria.taxi.mobile.driver.ui.main.vm.MainMapViewModel
import com.telsaria.taxi.mobile.driver.ui.map.StaticRouteMapFragment
import java.text.NumberFormat
import kotlinx.coroutines.launch

/**
 * The map under the main screen: follows the driver, shows the route of the current job (drawn by
 * MainFragment), the passenger's live position when the job shares it, and the chargers of an
 * electric vehicle; a tap on a charger offers to go charging there, or the way to it while charging.
 */
open class MainMapFragment : StaticRouteMapFragment() {

    private val mainMapViewModel: MainMapViewModel by viewModels()
    private val electricVehicleViewModel: ElectricVehicleViewModel by viewModels()

    private var passengerMarker: Marker? = null
    private val chargerMarkers = mutableListOf<Marker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoCentering = true
        observeMyLocation = true
        // A missing argument reads as 0, which equals View.VISIBLE, so the button is then shown;
        // INVISIBLE or GONE hide it.
        displayMyLocationButton = requireArguments().getInt(ARG_SHOW_CONTROLS_IN_STATE) == View.VISIBLE
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // The map can become ready after the view is gone; without a view, viewLifecycleOwner
        // cannot be used, so nothing below is wired.
        if (view == null) return
        // A single listener object receives both camera-move and marker-click callbacks for this
        // fragment.
        val listener = MainFragmentListener(this)
        googleMap.setOnCameraMoveStartedListener(listener)
        googleMap.setOnMarkerClickListener(listener)
        if (requireArguments().getBoolean(ARG_CLEAR_WAYPOINTS)) clearMap()

        // An EmptyDriver state clears what the base drew and turns following back on, centring on
        // the driver.
        mainMapViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is MainMapViewModel.State.EmptyDriver) {
                clearMap()
                showMyLocation()
            }
        }
        // Each collector runs only while the view is at least STARTED and restarts when it
        // returns. The two run in separate coroutines, so one waiting on its flow does not hold up
        // the other.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainMapViewModel.passengerLocationFlow.collect { updatePassengerMarker(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                electricVehicleViewModel.electricVehicleChargers.collect { updateChargerMarkers(it) }
            }
        }
    }

    override fun onDestroyView() {
        passengerMarker = null
        chargerMarkers.clear()
        super.onDestroyView()
    }

    /**
     * One marker a charger (its icon and power), the charger as the marker's tag for the tap.
     */
    private fun updateChargerMarkers(chargers: List<ElectricVehicleCharger>) {
        // Old markers are removed from the map first, so an empty list clears every charger.
        chargerMarkers.forEach { it.remove() }
        chargerMarkers.clear()
        // One inflated layout and one IconGenerator serve every charger: the power text is set,
        // then makeIcon renders a new bitmap, so each marker keeps its own label.
        val binding = LayoutElectricVehicleMarkerBinding.inflate(layoutInflater)
        val iconGenerator = IconGenerator(requireContext()).apply { setContentView(binding.root) }
        for (charger in chargers) {
            binding.powerTextView.text =
                getString(R.string.electricVehicleMarker_power, NumberFormat.getInstance().format(charger.maxPower))
            // Without a map, no marker is added and the charger gets none until the next update.
            map?.addMarker(
                MarkerOptions()
                    .position(charger.coordinates)
                    .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
            )?.let {
                // The tag lets handleMarkerClick tell charger markers from all others.
                it.tag = charger
                chargerMarkers += it
            }
        }
    }

    private fun updatePassengerMarker(passengerLocation: PassengerLocation?) {
        // A null value, or one without a location, removes the marker.
        val position = passengerLocation?.location
        if (position == null) {
            passengerMarker?.remove()
            passengerMarker = null
            return
        }
        // An existing marker is moved rather than recreated. If the map is not ready yet, the
        // marker stays null and the next update tries again.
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
            // Arguments are merged into the bundle the injected fragment already carries, so that
            // bundle must exist; ARG_SHOW_ENTIRE_ROUTE is always true for this screen.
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
            // Only the driver's gestures stop following; moves made by the app, including those
            // from moveCamera, leave autoCentering unchanged.
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                fragment.autoCentering = false
            }
        }

        /**
         * Marker taps are consumed, so the map neither opens an info window nor moves. A charger's
         * marker offers to go charging there; while the driver is charging it offers the way to it,
         * unless the fragment was made to show the status action anyway.
         */
        @JvmStatic
        fun handleMarkerClick(fragment: MainMapFragment, marker: Marker): Boolean {
            // Markers without a charger tag, such as the passenger marker, are still consumed but
            // do nothing.
            val charger = marker.tag as? ElectricVehicleCharger ?: return true
            // For example, status CHARGING with the force flag false opens the navigate dialog;
            // any other status, or the flag set to true, opens the go-charging dialog.
            val charging = fragment.mainMapViewModel.driverStatus.value == DriverStatus.CHARGING
            fragment.showDialogFragment(
                if (charging && !fragment.requireArguments().getBoolean(ARG_FORCE_STATUS_ACTION_ITEM_VISIBLE)) {
                    NavigateChargingConfirmDialog.create(charger)
                } else {
                    GoChargingConfirmDialog.create(charger)
                }
            )
            return true
        }
    }
}
