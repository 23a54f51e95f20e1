/*
 * Hosts a job-details screen that pairs a static route map with a sliding card. In portrait, the
 * card sits in a bottom sheet: its peek height comes from a guideline, and the card grows as the
 * sheet slides. In landscape, the map is padded to clear the card instead. onViewCreated wires the
 * back button, adds the subclass header, reuses or creates the child map fragment and registers
 * for its map-ready callback. onMapReady then pads the map using values measured during layout.
 * drawRouteOnMap needs onViewCreated to have run first, because mapFragment is lateinit.
 */
package com.telsaria.taxi.mobile.driver.ui.job

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.addIfNull
import com.telsaria.taxi.mobile.driver.core.utils.dpToPx
import com.telsaria.taxi.mobile.driver.core.utils.isLandscapeMode
import com.telsaria.taxi.mobile.driver.core.utils.isPortraitMode
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentBaseSlidingFragmentBinding
import com.telsaria.taxi.mobile.driver.db.data.Stop
import com.telsaria.taxi.mobile.driver.ui.map.StaticRouteMapFragment
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

abstract class BaseDetailsSlidingFragment : BaseFragment(), OnMapReadyCallback {

    val baseSlidingBinding: FragmentBaseSlidingFragmentBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentBaseSlidingFragmentBinding::class.java)::bind
    )

    private lateinit var mapFragment: StaticRouteMapFragment

    /**
     * Collapsed card height, measured at the first pre-draw pass. It stays 0 before that and in
     * landscape, so onMapReady pads by whatever value it holds when it runs.
     */
    var startPeekHeight = 0

    /**
     * Distance from the parent top to the sheet top at peek. onSlide scales the slide offset by
     * this to get the extra card height.
     */
    var bottomSheetStartOffset = 0

    /**
     * Passed to createMapFragment, so subclasses override this to hide the driver marker without
     * replacing the whole factory.
     */
    open val driverPositionForMapRequired = true

    /**
     * Lazy, so getString runs only once the fragment is attached. The pattern comes from resources
     * and is applied with the device locale.
     */
    open val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(getString(R.string.common_date_time_format), Locale.getDefault())
    }

    override fun getLayoutId() = R.layout.fragment__base_sliding_fragment

    /**
     * Function should return layout which should be added at bottom sheet header layout
     */
    abstract fun initBottomSheetHeaderLayout(): View?

    /**
     * Function should return the fragment which shows the route map
     */
    open fun createMapFragment(): StaticRouteMapFragment {
        return StaticRouteMapFragment.create(
            true,
            0,
            true,
            driverPositionForMapRequired,
            false
        )
    }

    /**
     * Function should draw route from [Stop] list
     * and show driver's current position if [driverPositionRequired] is true
     */
    fun drawRouteOnMap(stops: List<Stop>, driverPositionRequired: Boolean) {
        mapFragment.createStaticRoute(stops, driverPositionRequired)
    }

    /**
     * Function sets up the action button; by default the button is hidden
     */
    open fun initActionButton() {
        baseSlidingBinding.actionButton.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseSlidingBinding.toolbarLeftActionButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                mainActivity().onBackPressed()
            }
        })
        initBottomSheetHeaderLayout()?.let {
            baseSlidingBinding.bottomSheetHeader.addView(it)
        }
        // After recreation, the child fragment manager already holds the restored map fragment. It
        // is reused and re-registered rather than creating a second one.
        childFragmentManager.fragments.filterIsInstance<StaticRouteMapFragment>().firstOrNull()
            ?.let {
                mapFragment = it
                it.setOnMapReadyFragmentCallback(this)
            } ?: run {
            mapFragment = createMapFragment()
            mapFragment.setOnMapReadyFragmentCallback(this)
            childFragmentManager.addIfNull(
                R.id.mapLayout,
                mapFragment
            )
        }
        initActionButton()

        // Only portrait layouts provide the coordinator and bottom sheet views, which are nullable
        // in the binding.
        if (isPortraitMode()) initBottomSheetLayout()
    }

    open fun initBottomSheetLayout() {
        baseSlidingBinding.apply {
            // initActionButton has already run, so the button's visibility is final here and
            // decides whether the card clips to its outline.
            dragCardLayout.clipToOutline =
                actionButton.isVisible
            // Heights are known only after layout. Example: parent 1600 px with the guideline at y
            // 900 gives a peek of 700 and a start offset of 900.
            coordinatorLayout?.doOnPreDraw { parent ->
                bottomSheetLayout?.let { bottomSheetLayout ->
                    val bottomSheet = BottomSheetBehavior.from(bottomSheetLayout)
                    bottomSheet.peekHeight =
                        parent.height - middleGuideLine.y.roundToInt()
                    startPeekHeight = bottomSheet.peekHeight
                    bottomSheetStartOffset = parent.height - bottomSheet.peekHeight
                    dragCardLayout.layoutParams.height = bottomSheet.peekHeight
                    dragCardLayout.requestLayout()
                }
            }
            bottomSheetLayout?.let {
                val bottomSheet = BottomSheetBehavior.from(it)
                bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
                    // slideOffset runs from 0 when collapsed to 1 when expanded. With the numbers
                    // above, 0.5 gives 700 + 450 = 1150, and 1 gives 1600, filling the parent.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        dragCardLayout.layoutParams.height =
                            startPeekHeight + (slideOffset * bottomSheetStartOffset).roundToInt()
                        dragCardLayout.requestLayout()
                    }
                })
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        if (isLandscapeMode()) {
            // In landscape the card covers the left side, so the map is inset by its width plus a
            // 16 dp gap.
            mapFragment.setMapPadding(
                left = baseSlidingBinding.dragCardLayout.width + 16.dpToPx()
            )
        } else {
            mapFragment.setMapPadding(bottom = startPeekHeight)
        }
    }

    fun showDetailsProgress() {
        baseSlidingBinding.progressLayout.showProgress(
            backgroundResId = R.color.progress_container_opacity_bg
        )
    }

    fun hideDetailsProgress() {
        baseSlidingBinding.progressLayout.hideProgress()
    }

    /**
     * Every side defaults to 0, so any side not passed is reset rather than kept.
     */
    fun GoogleMap.updatePadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        setPadding(left, top, right, bottom)
    }
}
