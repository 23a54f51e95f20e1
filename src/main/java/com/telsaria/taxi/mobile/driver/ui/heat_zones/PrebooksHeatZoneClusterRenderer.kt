/*
 * Draws heat zone points on a Google Map through the maps clustering library. Single points get a
 * custom marker drawn from an inflated layout, and groups of two or more are drawn as cluster
 * bubbles in the primary color. A single IconGenerator and marker view are shared by every item,
 * so onBeforeClusterItemRendered sets the image and then renders the view to a bitmap before the
 * next item changes it.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZonePointInfo
import com.telsaria.taxi.mobile.driver.db.data.enums.PrebooksHeatZonePointType

open class PrebooksHeatZoneClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<PrebooksHeatZonePointInfo>
) : DefaultClusterRenderer<PrebooksHeatZonePointInfo>(context, map, clusterManager) {

    private val iconGenerator: IconGenerator = IconGenerator(context)
    var markerView: LinearLayout = View.inflate(context, R.layout.layout__prebooks_heat_zone_marker, null) as LinearLayout
    private var markerImageView: AppCompatImageView = markerView.findViewById<AppCompatImageView>(R.id.markerIconImageView)!!

    init {
        // With no background, the generated icon is only the inflated layout, without the
        // generator's default frame.
        iconGenerator.setBackground(null)
        iconGenerator.setContentView(markerView)
    }
    /**
     * Every cluster size gets the same color.
     */
    override fun getColor(clusterSize: Int): Int {
        return ContextCompat.getColor(context, R.color.primary_color)

    }

    /**
     * The exact size is used as the bucket, so getClusterText receives the real count: 42 shows as
     * "42" and 150 as "99+".
     */
    override fun getBucket(cluster: Cluster<PrebooksHeatZonePointInfo>): Int {
        return cluster.size
    }

    override fun shouldRenderAsCluster(cluster: Cluster<PrebooksHeatZonePointInfo>): Boolean {
        // A group of one point is drawn as that point's own marker instead of a bubble.
        return cluster.size > 1
    }

    override fun onBeforeClusterItemRendered(
        item: PrebooksHeatZonePointInfo,
        markerOptions: MarkerOptions
    ) {
        // The when has no else branch, so adding a point type will not compile until it is given a
        // drawable.
        markerImageView.setImageResource(
            when (item.type) {
                PrebooksHeatZonePointType.PREBOOK -> R.drawable.ic_prebooks_heat_zone_marker_prebook
                PrebooksHeatZonePointType.BID -> R.drawable.ic_prebooks_heat_zone_marker_bid
                PrebooksHeatZonePointType.DRIVER -> R.drawable.ic_prebooks_heat_zone_marker_driver
            }
        )
        markerOptions.apply {
            // Driver markers are anchored lower than the others
            anchor(
                0.5f,
                if (item.type == PrebooksHeatZonePointType.DRIVER) 0.75f else 0.5f
            )
            // makeIcon must run after the image is set, because it draws the shared markerView in
            // its current state.
            icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
            title(item.title)
        }
    }

    override fun getClusterText(bucket: Int): String {
        return if (bucket < 100) bucket.toString() else "99+"
    }
}
