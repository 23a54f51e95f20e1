/*
 * Shows a map with a fixed pin over its center that the driver pans to pick a location for a job
 * stop. When a camera move starts, the previous address search is cleared and the pin lifts. When
 * the camera settles, the pin drops and the center coordinate goes to the search view model for an
 * address lookup. The view model belongs to the parent fragment, so this map and its host share
 * one search state, and the pin shows a spinner while that state is Loading.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.ui.job.edit.views.SearchAddressMapMarker
import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.SearchAddressViewModel
import com.telsaria.taxi.mobile.driver.ui.map.MapFragment

class SearchAddressMapFragment : MapFragment() {

    override var myLocationButtonMargin: Float = dpToPx(24f)

    override var displayMyLocationButton: Boolean = true

    override var observeMyLocation = false

    /**
     * The view model is scoped to the parent fragment rather than this one, so results reach the
     * hosting screen. requireParentFragment() throws if this fragment is not nested inside another
     * fragment.
     */
    private val viewModel: SearchAddressViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var marker: SearchAddressMapMarker? = null

    companion object {
        /**
         * With a null start point no arguments are set, so the map keeps its default camera.
         * Otherwise the camera opens at that point using the configured default zoom, and the
         * options are stored under the "MapOptions" argument key.
         */
        fun newInstance(startLatLng: LatLng? = null): SearchAddressMapFragment {
            return SearchAddressMapFragment().apply {
                if (startLatLng != null) {
                    arguments = Bundle().apply {
                        val mapOptions = GoogleMapOptions().camera(
                            CameraPosition.fromLatLngZoom(
                                LatLng(startLatLng.latitude, startLatLng.longitude),
                                app.config.map.defaultLocationZoom
                            )
                        )
                        putParcelable("MapOptions", mapOptions)
                    }
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast assumes the base view is a ViewGroup. The marker is added after the map
        // content, so it is drawn on top of it, stretched to full size and centered.
        val rootFrameLayout = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup

        marker = SearchAddressMapMarker(rootFrameLayout.context).also {
            val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).also {
                it.gravity = Gravity.CENTER
            }
            it.layoutParams = layoutParams
            rootFrameLayout.addView(it)
        }

        return rootFrameLayout
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // The map callback can arrive after the view is destroyed. Without this guard,
        // viewLifecycleOwner below would throw.
        if (view == null) {
            return
        }

        // The pin label shows the stop's position in the job, taken from the shared view model.
        marker?.setLabelText(viewModel.stopOrder)
        googleMap.setOnCameraMoveStartedListener {
            marker?.startPinUpAnimation()
            onCameraMovementStarted()
        }

        // Idle fires once per settled movement, so a drag triggers one lookup at its final center,
        // not one per frame.
        googleMap.setOnCameraIdleListener {
            marker?.startPinDownAnimation()
            onCameraPositionChanged(googleMap.cameraPosition)
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Loading) {
                marker?.startProgress()
            } else {
                marker?.stopProgress()
            }
        }
    }

    private fun onCameraMovementStarted() {
        viewModel.clearAddressSearch()
    }

    private fun onCameraPositionChanged(cameraPosition: CameraPosition) {
        val target = cameraPosition.target
        viewModel.searchAddressByLocation(target)
    }
}
