/*
 * Shows heat zone points in a list and reports a tapped point to its parent through the Fragment
 * Result API. The adapter is built with onClusterClicked as its click callback, which puts the
 * point into a bundle under the request key. A result listener reads it back with
 * getPointClusterClicked. Callers fill the list with setPrebookHeatZonePointInfos and read it with
 * getPrebookHeatZonePointInfos.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZonePointInfo
import com.telsaria.taxi.mobile.driver.ui.heat_zones.adapter.PrebooksHeatZoneClusterInfoAdapter

class PrebooksHeatZoneClusterFragment : CommonRecyclerFragment<PrebooksHeatZoneClusterInfoAdapter>() {

    companion object {

        fun newInstance() = PrebooksHeatZoneClusterFragment()

        const val POINT_CLUSTER_CLICKED_REQUEST_KEY = "CLUSTER_CLICKED_REQUEST_KEY"
        private const val POINT_INFO = "POINT_INFO"
        fun getPointClusterClicked(data: Bundle): PrebooksHeatZonePointInfo? {
            val parcelable = data.getParcelable<Parcelable>(POINT_INFO)
            // Returns null when the bundle has nothing under the key or holds another type,
            // because of the safe cast.
            return parcelable as? PrebooksHeatZonePointInfo
        }
    }


    private fun onClusterClicked(clickedPrebookHeatZonePointInfo: PrebooksHeatZonePointInfo) {
        setFragmentResult(
            POINT_CLUSTER_CLICKED_REQUEST_KEY, bundleOf(
                POINT_INFO to clickedPrebookHeatZonePointInfo,
            )
        )
    }

    override fun initAdapter(): PrebooksHeatZoneClusterInfoAdapter {
        return PrebooksHeatZoneClusterInfoAdapter(::onClusterClicked)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableScrollShadows()

    }

    /**
     * Hands the adapter a mutable copy of the list; if the adapter is not yet created or is of
     * another type, the call does nothing.
     */
    fun setPrebookHeatZonePointInfos(prebookHeatZonePointInfos: List<PrebooksHeatZonePointInfo>) {
        (adapter as? PrebooksHeatZoneClusterInfoAdapter)?.updateData(prebookHeatZonePointInfos.toMutableList())
    }

    fun getPrebookHeatZonePointInfos(): List<PrebooksHeatZonePointInfo> {
        // Falls back to an empty list when no adapter of this type is set.
        return (adapter as? PrebooksHeatZoneClusterInfoAdapter)?.data ?: emptyList()
    }
}
