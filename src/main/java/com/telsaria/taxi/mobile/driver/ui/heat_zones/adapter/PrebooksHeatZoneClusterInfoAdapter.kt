/*
 * Lists the points of a heat-zone cluster, one row per PrebooksHeatZonePointInfo. Each row shows
 * an icon chosen by the point's type and the point's title. A tap on a row reaches onItemClick
 * through the selection listener that the constructor passes to BaseRecyclerAdapter, so rows are
 * always clickable.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemClusterInfoBinding
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZonePointInfo
import com.telsaria.taxi.mobile.driver.db.data.enums.PrebooksHeatZonePointType

class PrebooksHeatZoneClusterInfoAdapter(
    val onItemClick: (PrebooksHeatZonePointInfo) -> Unit
) : BaseRecyclerAdapter<PrebooksHeatZonePointInfo>(mutableListOf(), false, false, { item, _ -> onItemClick(item) }) {

    inner class ItemViewHolder(parent: ViewGroup) : BaseRecyclerAdapter.BaseItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout__item_cluster_info, parent, false)
    ) {
        private val binding = LayoutItemClusterInfoBinding.bind(itemView)

        fun setPointInfo(pointInfo: PrebooksHeatZonePointInfo) {
            binding.clusterInfoItemIconImageView.setImageResource(
                when (pointInfo.type) {
                    PrebooksHeatZonePointType.PREBOOK -> R.drawable.ic_prebooks_heat_zone_marker_prebook
                    PrebooksHeatZonePointType.BID -> R.drawable.ic_prebooks_heat_zone_marker_bid
                    PrebooksHeatZonePointType.DRIVER -> R.drawable.ic_prebooks_heat_zone_marker_driver
                }
            )
            binding.clusterInfoItemDescTextView.text = pointInfo.title
        }
    }

    // A holder that is not an ItemViewHolder is left unbound, not cast unsafely.
    override fun onBindItemViewHolder(viewHolder: BaseRecyclerAdapter.BaseItemViewHolder, dataPosition: Int, adapterPosition: Int) {
        (viewHolder as? ItemViewHolder)?.setPointInfo(data[dataPosition])
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.BaseItemViewHolder {
        return ItemViewHolder(parent)
    }

}
