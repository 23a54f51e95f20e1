/*
 * Shows prebook heat zones as list rows with name, counts, distance and a favourite checkbox, and
 * keeps them sorted. The sort type and direction live in adapter fields, and both sort() and
 * updateData() reorder the shared data list before notifying the whole list. Whether rows can be
 * clicked depends on the base adapter's onListItemSelectedListener, which setHeatZoneClickEnabled
 * sets or clears. Binding reads that listener and bidCountEnabled to decide which row parts are
 * visible.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.isVisible
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.adapters.BaseRecyclerAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getDistanceFormatWithMeasure
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemPrebooksHeatZoneBinding
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone
import com.telsaria.taxi.mobile.driver.ui.heat_zones.PrebooksHeatZoneSortType

class PrebooksHeatZoneAdapter(
    val onItemClick: (PrebooksHeatZone) -> Unit,
    val onFavouriteCheckedChange: (PrebooksHeatZone, isChecked: Boolean) -> Unit,
    private var bidCountEnabled: Boolean = true
) : BaseRecyclerAdapter<PrebooksHeatZone>(mutableListOf(), false, false) {

    /**
     * With these defaults and no call to sort(), the list comes out reversed by name, Z to A, with
     * favourites still first.
     */
    private var sortType: PrebooksHeatZoneSortType = PrebooksHeatZoneSortType.ALPHABETICAL
    private var ascending: Boolean = false

    inner class ItemViewHolder(parent: ViewGroup) : BaseRecyclerAdapter.BaseItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout__item_prebooks_heat_zone, parent, false)
    ) {
        private val binding = LayoutItemPrebooksHeatZoneBinding.bind(itemView)

        fun onBind(prebooksHeatZone: PrebooksHeatZone) = with(binding) {
            prebooksHeatZoneItemNameTextView.text = prebooksHeatZone.name
            prebooksHeatZoneItemPrebooksCountTextView.text = prebooksHeatZone.prebooksCount.toString()
            prebooksHeatZoneItemDriversCountTextView.text = prebooksHeatZone.driversCount.toString()
            prebooksHeatZoneItemBidsCountTextView.text = prebooksHeatZone.bidsCount.toString()
            prebooksHeatZoneItemDistanceTextView.text = prebooksHeatZone.distance.getDistanceFormatWithMeasure()
            // bidCountEnabled is read only at bind time, so a change shows only on rows that are
            // bound again.
            prebooksHeatZoneItemBidsCountTextView.isVisible = bidCountEnabled
            prebooksHeatZoneItemFavouriteCheckBox.isChecked = prebooksHeatZone.favourite
            // A click listener, not a checked-change listener, so setting isChecked on the line
            // above during binding does not fire the callback.
            prebooksHeatZoneItemFavouriteCheckBox.setOnClickListener { view ->
                onFavouriteCheckedChange(prebooksHeatZone, (view as CheckBox).isChecked)
            }
            // The arrow shows only while the rows can be clicked.
            prebooksHeatZoneItemArrowImageView.isVisible = onListItemSelectedListener != null
        }
    }

    // Favourites come first; within each group the selected order applies, with ties ordered by name.
    private fun sortData() {
        val comparator = when (sortType) {
            PrebooksHeatZoneSortType.ALPHABETICAL -> compareBy<PrebooksHeatZone> { it.name }
            PrebooksHeatZoneSortType.DRIVERS -> compareBy { it.driversCount }
            PrebooksHeatZoneSortType.JOBS -> compareBy { it.prebooksCount }
            PrebooksHeatZoneSortType.DISTANCE -> compareBy { it.distance }
        }

        // Both sorts are stable, so sorting by name first leaves ties from the comparator in name
        // order. With DRIVERS ascending, A(3), B(5) and favourite C(3) become A, C, B, and then C,
        // A, B once favourites move up.
        data.sortBy { it.name }
        data.sortWith(comparator)
        // Reversing after the stable sorts also flips the name order among ties.
        if (!ascending) data.reverse()
        // Sorting descending on a Boolean puts true before false. The stable sort keeps the
        // previous order within each group.
        data.sortByDescending { it.favourite }
    }

    override fun onBindItemViewHolder(viewHolder: BaseRecyclerAdapter.BaseItemViewHolder, dataPosition: Int, adapterPosition: Int) {
        (viewHolder as? ItemViewHolder)?.onBind(data[dataPosition])
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.BaseItemViewHolder {
        return ItemViewHolder(parent)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setHeatZoneClickEnabled(enabled: Boolean) {
        if (enabled) {
            setOnListItemSelectedListener { item, _ ->
                onItemClick(item)
            }
        } else onListItemSelectedListener = null

        // The whole list is rebound because every row's arrow depends on the listener.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun sort(sortType: PrebooksHeatZoneSortType, ascending: Boolean) {
        this.sortType = sortType
        this.ascending = ascending

        // On an empty list only the settings are stored, and the next updateData applies them.
        if (data.isNotEmpty()) {
            sortData()
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateData(data: List<PrebooksHeatZone>) {
        super.updateData(data)
        // New data is ordered by the stored sort type and direction before it is shown.
        sortData()
        notifyDataSetChanged()
    }

    fun getSortType() = sortType

    fun getAscending() = ascending

    /**
     * Does not refresh the list. The caller must rebind or update the data for the change to show.
     */
    fun setBidCountEnabled(enabled: Boolean) {
        bidCountEnabled = enabled
    }
}
