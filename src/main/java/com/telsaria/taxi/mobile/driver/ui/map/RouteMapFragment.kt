/*
 * Abstract map fragment that draws a route polyline, stop markers and stop radius circles on a
 * Google map and points the camera at them. Once the map is ready, padding state from one view
 * model is applied to the map and then combined with the route view model's screen state, so each
 * route list is either framed by the camera or only set on the polyline. Stop lists observed from
 * the route view model add markers and, when a radius context exists, red circles. createRoute
 * clears every drawn object before asking the view model for a new route, while clearMap also
 * resets the view model.
 */
package com.telsaria.taxi.mobile.driver.ui.map

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.StopMarkerProvider
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.viewModelFactory
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.db.data.getCurrentStop
import com.telsaria.taxi.mobile.driver.ui.map.vm.MapPaddingViewModel
import com.telsaria.taxi.mobile.driver.ui.map.vm.RouteMapViewModel
import com.telsaria.taxi.mobile.driver.ui.map.vm.StopRadiusViewModel
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class RouteMapFragment : MapFragment() {

    /**
     * The three display flags are read from fragment arguments only when the view model is first
     * created; a missing key gives false or 0 through the Bundle defaults, and
     * updateRouteShowParams can overwrite them later.
     */
    open val viewModel: RouteMapViewModel by viewModels {
        viewModelFactory {
            RouteMapViewModel(
                moveCameraToShowEntireRoute = requireArguments().getBoolean(ARG_SHOW_ENTIRE_ROUTE),
                additionalRoutePadding = requireArguments().getInt(ARG_ADDITIONAL_ROUTE_PADDING),
                animateRoute = requireArguments().getBoolean(ARG_ANIMATE_ROUTE)
            )
        }
    }

    val paddingViewModel: MapPaddingViewModel by viewModels()

    val stopRadiusViewModel: StopRadiusViewModel by viewModels()

    /**
     * Created lazily by getRoutePolyline and reused for every later route until clearMapObjects
     * removes it and sets it back to null.
     */
    private var routePolyline: Polyline? = null
    /**
     * Holds each marker added by addStopMarker so clearMapObjects can remove them from the map.
     */
    private val routeMarkers = ArrayList<Marker>()
    private val stopsRadiusCircles by lazy { ArrayList<Circle>() }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed; it is cancelled on pause and
            // restarted from scratch on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                paddingViewModel.state.asFlow()
                    .onEach { state ->
                        if (state is MapPaddingViewModel.State.PaddingState) {
                            // Padding is applied before the route is handled in combine, so the
                            // bounds framing in showRoute fits the route inside the padded area.
                            googleMap.setPadding(state.left, state.top, state.right, state.bottom)
                            setRadialViewMargin(state.left, state.top, state.right, state.bottom)
                        }
                    }
                    .combine(viewModel.state.asFlow()) { paddingState, screenState ->
                        if (screenState is ScreenState.Success<*>) {
                            @Suppress("UNCHECKED_CAST")
                            val route =
                                (screenState as ScreenState.Success<*>).data as? List<LatLng>
                            if (route != null) {
                                if (viewModel.moveCameraToShowEntireRoute) {
                                    showRoute(googleMap, route)
                                } else {
                                    // Without camera framing, the points are set at once, with no
                                    // animation.
                                    getRoutePolyline(googleMap).points = route
                                }
                            }
                        }
                    }
                    .flowOn(Dispatchers.Main)
                    .launchIn(this)
            }
        }
        // A stop is marked as current when it equals the result of getCurrentStop for the same
        // list.
        viewModel.routeStops.observe(viewLifecycleOwner, { stops ->
            if (stops != null)
                for (stop in stops)
                    this@RouteMapFragment.map?.addStopMarker(
                        stop,
                        isCurrentStop = (stop == stops.getCurrentStop())
                    )

            // Radii are drawn only when a radius context exists and the list has at least one
            // stop.
            stopRadiusViewModel.stopRadiusContext?.also {
                if (stops != null && stops.isNotEmpty())
                    this@RouteMapFragment.map?.addStopRadii(it.radiiBy(stops))
            }
        })
    }

    private fun GoogleMap.addStopMarker(stop: Stop, isCurrentStop: Boolean) {
        // Stops whose address gives no coordinates get no marker.
        val latLng = stop.address.toLatLng() ?: return
        addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(StopMarkerProvider.createMarker(stop, isCurrentStop)))
                .anchor(StopMarkerProvider.anchorU, StopMarkerProvider.anchorV)
        )?.let { routeMarkers += it }
    }

    /**
     * Pairs with a null position are skipped, so the list may draw fewer circles than it has
     * entries.
     */
    private fun GoogleMap.addStopRadii(stopRadii: List<Pair<LatLng?, Double>>) {
        for (stopRadius in stopRadii) {
            val (latLng, radius) = stopRadius
            if (latLng != null)
                addRadiusCircle(latLng, radius)
        }
    }

    private fun GoogleMap.addRadiusCircle(latLng: LatLng, radius: Double) {
        // CircleOptions takes the radius in meters.
        val circle = addCircle(
            CircleOptions()
                .center(latLng)
                .radius(radius)
                .strokeColor(getColor(android.R.color.holo_red_light))
                .strokeWidth(10f)
        )
        stopsRadiusCircles.add(circle)
    }

    /**
     * After this, the next getRoutePolyline call builds a new polyline.
     */
    private fun clearMapObjects() {
        for (marker in routeMarkers) marker.remove()
        routeMarkers.clear()

        for (circle in stopsRadiusCircles) circle.remove()
        stopsRadiusCircles.clear()

        routePolyline?.remove()
        routePolyline = null
    }

    internal fun getRoutePolyline(map: GoogleMap): Polyline {
        // The map argument is used only on the first call; later calls return the cached polyline.
        return routePolyline ?: map.addPolyline(PolylineOptions().apply {
            val plainCap = RoundCap()
            color(ContextCompat.getColor(requireContext(), R.color.map_route_color))
                .startCap(plainCap)
                .endCap(plainCap)
                .jointType(JointType.ROUND)
                .zIndex(0f)
                .width(resources.getDimension(R.dimen.map_route_polyline_width))
        }).also { polyline ->
            routePolyline = polyline
        }
    }

    internal fun showRoute(map: GoogleMap, route: List<LatLng>) {
        if (route.isNotEmpty()) {
            // An empty route does nothing, and a single point only zooms the camera to it without
            // drawing a polyline.
            if (route.size == 1) {
                map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(route[0], defaultPositionZoom)
                )
            } else {
                autoCentering = false
                // The bounds padding is 64dp in pixels plus additionalRoutePadding; on a density-2
                // screen with a padding of 20, that is 128 + 20 = 148 pixels.
                map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        LatLngBounds.builder().apply {
                            for (point in route) include(point)
                        }.build(),
                        64f.dpToPx().roundToInt() + viewModel.additionalRoutePadding
                    )
                )

                val polyline = getRoutePolyline(map)

                if (viewModel.animateRoute)
                    // Animates how many route points are drawn, from 0 up to size. Example: 5
                    // points take values 0 to 5, so subList(0, 5) shows all 5 points.
                    ValueAnimator.ofInt(0, route.size).also { animator ->
                        animator.duration = 800
                        // With an 800 ms delay and an 800 ms run, the whole route is drawn about
                        // 1.6 seconds after the call.
                        animator.startDelay = 800
                        animator.interpolator = LinearInterpolator()
                        animator.addUpdateListener { animation ->
                            val limit = (animation.animatedValue as Int)
                            // The animator repeats the same value over several frames, so the
                            // points are replaced only when the count changes.
                            if (polyline.points.size != limit)
                                polyline.points = route.subList(0, limit)
                        }
                    }.start()
                else
                    polyline.points = route
            }
        }
    }

    /**
     * New values take effect on the next route emission; any parameter left out resets its flag to
     * false or its padding to 0.
     */
    fun updateRouteShowParams(
        moveCameraToShowEntireRoute: Boolean = false,
        additionalRoutePadding: Int = 0,
        animateRoute: Boolean = false
    ) {
        viewModel.moveCameraToShowEntireRoute = moveCameraToShowEntireRoute
        viewModel.additionalRoutePadding = additionalRoutePadding
        viewModel.animateRoute = animateRoute
    }

    open fun createRoute(
        stops: List<Stop>,
        driverPos: LatLng? = null,
        bookingId: UUID? = null
    ) {
        clearMapObjects()
        // A route is requested only if at least one stop has coordinates; otherwise the map stays
        // cleared.
        if (stops.any { it.address.toLatLng() != null })
            viewModel.getRoute(
                stops = stops,
                driverPos = driverPos,
                bookingId = bookingId
            )
    }

    /**
     * Unlike createRoute, this also clears the view model, so no route is requested.
     */
    fun clearMap() {
        clearMapObjects()
        viewModel.clear()
    }


    /**
     * Argument keys that the viewModel factory reads when it builds RouteMapViewModel.
     */
    companion object {
        const val ARG_SHOW_ENTIRE_ROUTE = "ARG_SHOW_ENTIRE_ROUTE"
        const val ARG_ADDITIONAL_ROUTE_PADDING = "ARG_ADDITIONAL_ROUTE_PADDING"
        const val ARG_ANIMATE_ROUTE = "ARG_ANIMATE_ROUTE"
    }
}
