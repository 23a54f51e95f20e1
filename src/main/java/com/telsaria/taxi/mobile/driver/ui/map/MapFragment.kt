/*
 * Wraps SupportMapFragment in a FrameLayout that adds its own location button, and feeds the map
 * from LocationLiveData. onCreateView creates the map view only when the maps module initialises,
 * then requests the map. onMapReady stores the map and applies its settings; when
 * observeMyLocation is on, it installs a LocationSource backed by LocationLiveData and observes
 * that data. Each location is passed to the map's location layer through the active listener and,
 * while autoCentering is on, moves the camera. The first move also applies the default zoom.
 */
package com.telsaria.taxi.mobile.driver.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.location.LocationLiveData
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.utils.asLatLng
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import kotlin.math.roundToInt

/**
 * Base of the app's Google maps: shows the driver position from LocationLiveData, follows it
 * while autoCentering is on (a drag by the driver turns it off) and offers an own "my location"
 * button. When the map view cannot be created (no Google Play services) an empty container is
 * shown and the map is never ready.
 */
open class MapFragment : SupportMapFragment(), OnMapReadyCallback {

    /**
     * Null until the map is ready and again after onDestroyView, so every use must allow for null.
     */
    var map: GoogleMap? = null
        private set

    /**
     * These flags are read in onCreateView and onMapReady, so subclasses set them in onCreate, as
     * MainMapFragment does.
     */
    open var displayMyLocationButton: Boolean = false
    open var myLocationButtonMargin: Float = 16f.dpToPx()
    open var autoCentering: Boolean = true
    open var observeMyLocation: Boolean = true

    val defaultPositionZoom: Float get() = app.config.map.defaultLocationZoom

    private var myLocationButton: ImageButton? = null
    private var locationListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Decides whether the next camera move also applies the default zoom; once set, it stays true
     * for the life of the fragment.
     */
    private var centeredOnce = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        // Where the maps module can't load, the library would show its own Play services notice instead
        val mapView = if (MapsInitializer.initialize(inflater.context) != ConnectionResult.SUCCESS) null else try {
            // Any RuntimeException from the library is logged and handled like a map that cannot
            // be shown.
            super.onCreateView(inflater, root, savedInstanceState)
        } catch (e: RuntimeException) {
            Logger.e(e, "Map view unavailable")
            null
        }
        if (mapView != null) {
            root.addView(mapView, FrameLayout.LayoutParams(MATCH, MATCH))
            getMapAsync(this)
        }
        // The same margin is used on all four sides; setRadialViewMargin later adds map padding on
        // top of it.
        val margin = myLocationButtonMargin.roundToInt()
        myLocationButton = ImageButton(inflater.context).apply {
            setImageResource(android.R.drawable.ic_menu_mylocation)
            isVisible = displayMyLocationButton
            setOnClickListener { showMyLocation() }
            root.addView(this, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.END).apply {
                setMargins(margin, margin, margin, margin)
            })
        }
        return root
    }

    override fun onDestroyView() {
        myLocationButton = null
        locationListener = null
        map = null
        super.onDestroyView()
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The built-in location button and the map toolbar are turned off; the button added in
        // onCreateView takes the place of the built-in one.
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.isTrafficEnabled = PreferencesManager.AppSettings.System.isShowTraffic
        // The settings above apply to every map; the location wiring below applies only while the
        // view exists and observation is enabled.
        if (view == null || !observeMyLocation) return

        googleMap.setLocationSource(object : LocationSource {
            override fun activate(listener: LocationSource.OnLocationChangedListener) {
                locationListener = listener
                // The current value is delivered on activation, so the location layer has a
                // position before the next update arrives.
                LocationLiveData.value?.let(listener::onLocationChanged)
            }

            override fun deactivate() {
                locationListener = null
            }
        })
        // Without fine location permission, the location layer stays off, but following from
        // LocationLiveData still works.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }
        LocationLiveData.observe(viewLifecycleOwner) { location -> onLocationChanged(this, location) }
    }

    /**
     * Turns following back on and moves the camera to the last known position.
     */
    fun showMyLocation() {
        autoCentering = true
        // If no location is known yet, only the flag changes, and the camera moves on the next
        // update.
        LocationLiveData.value?.let { moveCamera(it) }
    }

    /**
     * Moves the camera to a point and stops following the driver.
     */
    fun setLocation(latLng: LatLng) {
        autoCentering = false
        map?.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    fun updateShowTrafficSetting() {
        map?.isTrafficEnabled = PreferencesManager.AppSettings.System.isShowTraffic
    }

    /**
     * Keeps the "my location" button inside the part of the map left free by the padding.
     */
    fun setRadialViewMargin(left: Int, top: Int, right: Int, bottom: Int) {
        val margin = myLocationButtonMargin.roundToInt()
        myLocationButton?.updateLayoutParams<FrameLayout.LayoutParams> {
            // For example, a bottom padding of 200px with a 16dp margin of 48px at 3x density
            // gives a bottom margin of 248px.
            setMargins(left + margin, top + margin, right + margin, bottom + margin)
        }
    }

    /**
     * Places the "my location" button at the given screen height plus an offset in pixels.
     */
    fun setMyLocationButtonPosition(y: Float, offset: Int) {
        myLocationButton?.let {
            // With the gravity set to TOP, y places the button from the top of the container, and
            // the bottom margin no longer positions it.
            it.updateLayoutParams<FrameLayout.LayoutParams> { gravity = Gravity.TOP or Gravity.END }
            it.y = y + offset
        }
    }

    private fun moveCamera(location: Location) {
        val map = map ?: return
        // The first call zooms to defaultPositionZoom; later calls keep the current zoom.
        val update = if (centeredOnce) CameraUpdateFactory.newLatLng(location.asLatLng())
        else CameraUpdateFactory.newLatLngZoom(location.asLatLng(), defaultPositionZoom)
        centeredOnce = true
        map.animateCamera(update)
    }

    companion object {
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

        @JvmStatic
        fun onLocationChanged(fragment: MapFragment, location: Location?) {
            location ?: return
            fragment.locationListener?.onLocationChanged(location)
            if (fragment.autoCentering) fragment.moveCamera(location)
        }
    }
}
