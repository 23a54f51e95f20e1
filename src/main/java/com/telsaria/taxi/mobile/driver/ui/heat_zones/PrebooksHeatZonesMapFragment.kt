/*
 * Draws pre-booking heat zones on a Google map as polygons coloured by demand, and clusters their
 * points with a bottom sheet that lists the points of a tapped cluster. create() stores the zone
 * id and an optional start camera. onMapReady builds the ClusterManager and then asks the
 * ViewModel to load zones. The state observer passes each successful list to setHeatZones, which
 * redraws everything and frames the zone whose id matches. Tapping a cluster fills the child list
 * fragment and expands the sheet; a point picked in that list comes back as a fragment result,
 * which hides the sheet and centres the map on the point.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showErrorDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.exitCircularReveal
import com.telsaria.taxi.mobile.driver.core.utils.getScreenSize
import com.telsaria.taxi.mobile.driver.core.utils.isRtl
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.startCircularReveal
import com.telsaria.taxi.mobile.driver.databinding.FragmentPrebooksHeatZoneMapBinding
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZonePointInfo
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.heat_zones.vm.PrebooksHeatZonesMapViewModel
import com.telsaria.taxi.mobile.driver.ui.heat_zones.vm.PrebooksHeatZonesMapViewModelFactory
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.BidsCountViewModel
import com.telsaria.taxi.mobile.driver.ui.map.MapFragment

import java.util.UUID

open class PrebooksHeatZonesMapFragment : MapFragment(), SystemBackController {

    companion object {

        private const val ARG_HEAT_ZONE_ID = "ARG_HEAT_ZONE_ID"
        private const val POINT_INFO_CLUSTER_FRAGMENT_TAG = "POINT_INFO_CLUSTER_FRAGMENT_TAG"

        /**
         * Takes its instance from fragmentInjector and stores the zone UUID as a serializable
         * argument. Only when a center is given does it also store GoogleMapOptions under the key
         * "MapOptions", with the camera at that point and the configured default zoom; with no
         * center, no camera option is stored.
         */
        fun create(prebooksHeatZoneId: UUID, center: LatLng?): PrebooksHeatZonesMapFragment {
            return fragmentInjector.prebooksHeatZonesMapFragment.apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_HEAT_ZONE_ID, prebooksHeatZoneId)
                    if (center != null) {
                        val mapOption = GoogleMapOptions()
                        mapOption.camera(
                            CameraPosition.fromLatLngZoom(center, app.config.map.defaultLocationZoom)
                        )
                        putParcelable("MapOptions", mapOption)
                    }
                }
            }
        }
    }

    private val binding: FragmentPrebooksHeatZoneMapBinding by viewBinding()

    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    /**
     * The factory reads the UUID argument, so this fragment must be built through create():
     * requireArguments() throws without arguments, and the cast throws if the id is missing.
     */
    private val viewModel: PrebooksHeatZonesMapViewModel by viewModels<PrebooksHeatZonesMapViewModel> {
        PrebooksHeatZonesMapViewModelFactory(
            requireArguments().getSerializable(ARG_HEAT_ZONE_ID) as UUID
        )
    }

    private val bidsCountViewModel: BidsCountViewModel by viewModels()

    /**
     * Null until onViewCreated; every other use goes through a safe call or runs after it is set.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    /**
     * Looked up by tag on every access, so it also finds a child fragment restored after
     * recreation; it is null until the add transaction in onViewCreated has run.
     */
    private val clusterFragment: PrebooksHeatZoneClusterFragment?
        get() = childFragmentManager.findFragmentByTag(POINT_INFO_CLUSTER_FRAGMENT_TAG)
                as? PrebooksHeatZoneClusterFragment

    private var clusterManager: ClusterManager<PrebooksHeatZonePointInfo>? = null

    override var autoCentering: Boolean = false
    override var displayMyLocationButton: Boolean = true
    override var myLocationButtonMargin: Float = 32f.dpToPx()

    /**
     * The last zoom the move listener saw. It starts at 0, so the first camera move at any nonzero
     * zoom counts as a zoom change.
     */
    private var lastMovedCameraZoom: Float = 0f

//////////////////////////////////////////////////////////////////////////////////////////////////////////
// Lifecycle ////////////////////////////////////////////////////////////////////////////////////////////

    override fun onBackPressed() {
        // The first back press only closes an open sheet; back goes to the activity only once the
        // sheet is already hidden.
        if (bottomSheetBehavior?.state == STATE_HIDDEN) {
            mainActivity().superOnBackPressed()
        } else {
            bottomSheetBehavior?.state = STATE_HIDDEN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than on the view, so it outlives view recreation. The key
        // must match the one the child cluster fragment sends; if no point can be read from the
        // bundle, nothing happens.
        childFragmentManager.setFragmentResultListener("CLUSTER_CLICKED_REQUEST_KEY", this) { _, bundle ->
            PrebooksHeatZoneClusterFragment.getPointClusterClicked(bundle)
                ?.let { onClusterItemClicked(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment__prebooks_heat_zone_map, container, false).apply {
            // The map view from the base class is nested inside mapContainer; the !! throws if the
            // layout has no view with that id.
            findViewById<FrameLayout>(R.id.mapContainer)!!
                .addView(super.onCreateView(inflater, container, savedInstanceState))
        }
        return root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // The ClusterManager is the camera idle listener, so it reclusters each time the camera
        // stops. Its renderer comes from the overridable createClusterRenderer.
        clusterManager = ClusterManager<PrebooksHeatZonePointInfo>(requireContext(), googleMap).also {
            it.renderer = createClusterRenderer(requireContext(), googleMap, it)
            googleMap.setOnCameraIdleListener(it)
            // onHeatZoneClusterClicked returns true, which tells the clustering library the click
            // is consumed, so its default handling of the cluster tap does not run.
            it.setOnClusterClickListener { cluster -> onHeatZoneClusterClicked(cluster) }
        }
        googleMap.setOnMapClickListener { hideLegendLayout() }
        // Only zoom changes hide the sheet, not pans: going from zoom 14 to 15 hides it, while
        // panning at 15 leaves it open.
        googleMap.setOnCameraMoveListener {
            if (googleMap.cameraPosition.zoom != lastMovedCameraZoom) {
                lastMovedCameraZoom = googleMap.cameraPosition.zoom
                bottomSheetBehavior?.state = STATE_HIDDEN
            }
        }
        // Loading starts only here, so results normally arrive after clusterManager exists. Zones
        // delivered before that get no clustered points, because addHeatZone skips them through
        // the safe call.
        viewModel.loadHeatZones()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On a fresh view the legend is not yet attached to a window, so this hides it at once
        // without an animation.
        hideLegendLayout()

        // The list fragment is added only if none was restored, so recreation does not stack a
        // second copy in the container.
        if (clusterFragment == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.pointInfoClusterContainer, PrebooksHeatZoneClusterFragment.newInstance(), POINT_INFO_CLUSTER_FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }
        binding.toolbarView.let { toolbarView ->
            toolbarView.setLeftActionButton {
                Logger.v("onBackPressed")
                mainActivity().onBackPressed()
            }
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet).apply {
            state = STATE_HIDDEN
        }
        // Sizing waits for pre-draw, when the view is about to be drawn. Peek and height are both
        // a third of the screen height, for example 1920 px gives 640 px, so the expanded sheet is
        // no taller than its peek.
        binding.bottomSheet.doOnPreDraw {
            val peekHeight = requireContext().getScreenSize().y / 3
            bottomSheetBehavior!!.peekHeight = peekHeight
            binding.bottomSheet.layoutParams.height = peekHeight
            binding.bottomSheet.requestLayout()
        }

        binding.legendLayout.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                hideLegendLayout()
            }
        })

        binding.legendButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                showLegendLayout()
            }
        })

        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger.v("State = $state")
            when (state) {
                is ScreenState.Loading -> binding.progressLayout.showProgress(backgroundResId = R.color.dialog_container_bg)

                is ScreenState.Success<*> -> {
                    binding.progressLayout.hideProgress()

                    // The cast to a list is unchecked, so element types are not verified here.
                    // Data that is not a List stops this update before anything is drawn.
                    val prebooksHeatZones = (state.data as? List<PrebooksHeatZone>) ?: return@observe
                    // viewModel.heatZoneId picks which of the loaded zones the camera frames.
                    setHeatZones(prebooksHeatZones, viewModel.heatZoneId)
                }

                is ScreenState.Empty -> binding.progressLayout.hideProgress()

                is ScreenState.Error -> {
                    binding.progressLayout.hideProgress()
                    showErrorDialogFragment(state)
                }
            }
        }

        bidsCountViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Success<*> -> {
                    // The button and its click handler are set again on every successful count,
                    // not just the first.
                    binding.toolbarView.showRightActionButton(R.drawable.ic_ab_bids) {
                        Logger.v("on bids press")
                        activityViewModel.showBidsScreen()
                    }

                    // Data that is not an Int shows as a count of 0.
                    val count = state.data as? Int ?: 0
                    Logger.v("on bids count update: count = $count")
                    binding.toolbarView.updateRightActionButtonCounter(count)
                }

                is ScreenState.Empty -> binding.toolbarView.hideRightActionButton()
            }
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////
// Private //////////////////////////////////////////////////////////////////////////////////////////////

    private fun addHeatZone(prebooksHeatZone: PrebooksHeatZone) {
        // A zone with null or empty vertices gets no polygon, and null vertices are dropped.
        // Points are only queued here; they are grouped when setHeatZones calls cluster().
        if (!prebooksHeatZone.vertices.isNullOrEmpty()) {
            map?.addPolygon(
                createPolygonFromVertices(
                    colorsRes = getPolygonFillColor(prebooksHeatZone),
                    vertices = prebooksHeatZone.vertices!!.filterNotNull()
                )
            )
        }

        if (!prebooksHeatZone.points.isNullOrEmpty()) {
            clusterManager?.addItems(prebooksHeatZone.points)
        }
    }

    private fun createPolygonFromVertices(@ColorRes colorsRes: Array<Int>, vertices: List<LatLng>): PolygonOptions {
        // Index 0 is the stroke colour and index 1 the fill colour, the order getPolygonFillColor
        // returns them in.
        val strokeColor = ContextCompat.getColor(requireContext(), colorsRes[0])
        val fillColor = ContextCompat.getColor(requireContext(), colorsRes[1])
        return PolygonOptions()
            .addAll(vertices)
            .strokeWidth(4f)
            .fillColor(fillColor)
            .strokeColor(strokeColor)
    }

    private fun hideLegendLayout() {
        // The reveal is centred on the legend button, which sits at the trailing edge. In
        // left-to-right layouts with a 300 px layout and a 48 px button, x is 300 - 24 = 276; in
        // right-to-left layouts x is 24. y is 24 in both.
        val revealX = if (isRtl()) binding.legendButton.width / 2 else binding.legendLayout.width - binding.legendButton.width / 2
        val revealY = binding.legendButton.height / 2
        val animatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.legendLayout.isVisible = false
            }
        }
        // The circular animation runs only when the view is attached; otherwise the legend is
        // simply made invisible.
        if (binding.legendLayout.isAttachedToWindow) {
            binding.legendLayout.exitCircularReveal(revealX, revealY, animatorListener)
        } else {
            binding.legendLayout.isVisible = false
        }
    }

    private fun moveCameraToHeatZone(prebooksHeatZone: PrebooksHeatZone) {
        // Returns without moving when there are no usable vertices. Otherwise the camera jumps,
        // without animation, to the vertices' bounding box with 100 px of padding. newLatLngBounds
        // with padding needs the map view to have been laid out.
        val heatZonePolygonVertices = prebooksHeatZone.vertices
            ?.filterNotNull()?.map { LatLng(it.latitude, it.longitude) }?.takeIf { it.isNotEmpty() } ?: return

        val boundsBuilder = LatLngBounds.Builder()
        heatZonePolygonVertices.forEach { boundsBuilder.include(it) }

        map?.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundsBuilder.build(),
                100
            )
        )
    }

    private fun onClusterItemClicked(pointInfo: PrebooksHeatZonePointInfo) {
        // The sheet is hidden before the map is centred, via setLocation, on the chosen point.
        bottomSheetBehavior?.state = STATE_HIDDEN

        setLocation(pointInfo.position)
    }

    private fun onHeatZoneClusterClicked(cluster: Cluster<PrebooksHeatZonePointInfo>): Boolean {
        // If the child fragment is not attached yet, the items are not passed on, but the sheet
        // still expands.
        clusterFragment?.let {
            it.setPrebookHeatZonePointInfos(cluster.items.toList())
        }
        bottomSheetBehavior?.state = STATE_EXPANDED

        return true
    }

    private fun setHeatZones(heatZones: List<PrebooksHeatZone>, currentHeatZoneId: UUID) {
        // Clearing the map removes every polygon and marker. Clearing the manager's items as well
        // stops old points from returning at the next recluster.
        map?.clear()
        clusterManager?.clearItems()

        heatZones.forEach { addHeatZone(it) }
        // Clusters once, after all zones have added their points.
        clusterManager?.cluster()
        // If no zone has the current id, the camera stays where it is.
        heatZones.firstOrNull { it.id == currentHeatZoneId }?.let {
            moveCameraToHeatZone(it)
        }
    }

    private fun showLegendLayout() {
        val revealX = if (isRtl()) binding.legendButton.width / 2 else binding.legendLayout.width - binding.legendButton.width / 2
        val revealY = binding.legendButton.height / 2
        val animatorListener = object : AnimatorListenerAdapter() {
            // The legend becomes visible when the animation starts, so the reveal can be seen
            // while it grows.
            override fun onAnimationStart(animation: Animator) {
                binding.legendLayout.isVisible = true
            }
        }
        binding.legendLayout.startCircularReveal(revealX, revealY, animatorListener)
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////
// Create ///////////////////////////////////////////////////////////////////////////////////////////////

    open fun createClusterRenderer(
        context: Context,
        map: GoogleMap,
        clusterManager: ClusterManager<PrebooksHeatZonePointInfo>
    ): PrebooksHeatZoneClusterRenderer {
        // Open so that a subclass can supply its own marker rendering.
        return PrebooksHeatZoneClusterRenderer(context, map, clusterManager)
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////
// Get //////////////////////////////////////////////////////////////////////////////////////////////////

    open fun getPolygonFillColor(heatZone: PrebooksHeatZone): Array<Int> {
        // Returns a pair of colour resources, stroke then fill, for one of three demand bands.
        val defaultFillColorRes = arrayOf(
            R.color.prebooks_heat_zone_map_polygon_stroke_color_1,
            R.color.prebooks_heat_zone_map_polygon_fill_color_1
        )
        val mediumFillColorRes = arrayOf(
            R.color.prebooks_heat_zone_map_polygon_stroke_color_2,
            R.color.prebooks_heat_zone_map_polygon_fill_color_2
        )
        val highFillColorRes = arrayOf(
            R.color.prebooks_heat_zone_map_polygon_stroke_color_3,
            R.color.prebooks_heat_zone_map_polygon_fill_color_3
        )

        // Demand per driver is prebooks plus bids divided by drivers, and zero drivers are counted
        // as one. Examples: 3 + 2 with 2 drivers gives 2.5; 5 + 0 with 0 drivers gives 5.0; 1 + 0
        // with 4 drivers gives 0.25.
        val heatZoneRatio = (heatZone.prebooksCount + heatZone.bidsCount)
            .toDouble() / (if (heatZone.driversCount != 0) heatZone.driversCount else 1)

        // Below 1 gives the default band, 1 up to but not including 4 gives medium, and 4 or more
        // gives high. So 0.25 maps to default, 2.5 to medium and 5.0 to high.
        return when {

            heatZoneRatio < 1 -> defaultFillColorRes

            heatZoneRatio >= 1 && heatZoneRatio < 4 -> mediumFillColorRes

            else -> highFillColorRes
        }
    }
}
